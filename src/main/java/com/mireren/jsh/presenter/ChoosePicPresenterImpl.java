/*
 * Lets a screen pick gallery pictures, upload each one as Base64 to UploadPic and show the URL
 * that comes back. A pick either fills one ImageView or appends to a grid whose last cell adds
 * pictures. mChooseImageView remembers the target between chooseSinglePic and onActivityResult,
 * which the activity must forward. Every change to mPics goes through notifyPics, which rewrites
 * the grid's tag and its items together.
 */
package com.mireren.jsh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonParser;
import com.mireren.jsh.R;
import com.mireren.jsh.utils.GlideUtils;
import com.mireren.jsh.utils.HttpUtils;
import com.mireren.jsh.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads gallery pictures: an ImageView's tag keeps its URL, the list's tag all URLs joined by "|".
 */
public class ChoosePicPresenterImpl {
    public static final int REQUEST_CODE_PIC = 1;
    private Activity mActivity;
    private RecyclerView mRecyclerView;
    /**
     * URLs shown in the grid, without the trailing add cell; the recycler's tag is built from this
     * list.
     */
    private List<String> mPics = new ArrayList<>();
    private BaseQuickAdapter<String, BaseViewHolder> mPicAdapter;
    /**
     * Null means the next upload appends to the grid. It is set on every chooseSinglePic and read
     * when the result arrives.
     */
    private ImageView mChooseImageView;

    public ChoosePicPresenterImpl(View parent, Activity activity, RecyclerView recyclerView) {
        mActivity = activity;
        mRecyclerView = recyclerView;
        // The last, empty item is the add cell.
        mPicAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pic) {
            // Picture cells load their URL, and only the empty item shows the add label.
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.getView(R.id.tv_add).setVisibility(item.equals("") ? View.VISIBLE : View.GONE);
                if (!item.equals("")) {
                    GlideUtils.loadPic(mActivity, item, (ImageView) helper.getView(R.id.iv_pic));
                }
                // The listener is cleared on picture cells because recycled holders would
                // otherwise keep the add click from an earlier bind.
                helper.itemView.setOnClickListener(!item.equals("") ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null target makes the upload append to mPics.
                        chooseSinglePic(view, null);
                    }
                });
            }
        };
        // Four cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        mRecyclerView.setAdapter(mPicAdapter);
    }

    /**
     * Replaces the grid with the "|"-separated URLs, so "a|b" shows a, b and the add cell; null or
     * empty shows only the add cell.
     */
    public void initRecyclerPics(String pics) {
        mPics.clear();
        if (!TextUtils.isEmpty(pics)) {
            // The pipe is escaped because split takes a regex, and a bare | would split between
            // every character.
            mPics.addAll(Arrays.asList(pics.split("\\|")));
        }
        notifyPics();
    }

    public void chooseSinglePic(View parent, ImageView imageView) {
        mChooseImageView = imageView;
        // Only the request code links the result back here; the target waits in mChooseImageView.
        mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE_PIC);
    }

    public void onActivityResult(int requestCode, Intent data) {
        if (requestCode != REQUEST_CODE_PIC) {
            return;
        }
        // Copied to a final local so the callback uses this pick's target even if another pick
        // changes the field before the upload returns.
        final ImageView imageView = mChooseImageView;
        Map<String, String> params = new HashMap<>();
        try {
            byte[] pic = HttpUtils.readBytes(mActivity.getContentResolver().openInputStream(data.getData()));
            // NO_WRAP keeps the encoded picture on one line for the form field.
            params.put("pic", Base64.encodeToString(pic, Base64.NO_WRAP));
        } catch (IOException e) {
            // When the picture can't be read, a toast is shown and nothing is sent.
            ToastUtils.showToast(mActivity, "图片读取失败");
            return;
        }
        HttpUtils.post(mActivity, "UploadPic", params, new HttpUtils.CallBack() {
            @Override
            public void onSuccess(String json) {
                // The answer's data holds the uploaded picture's URL.
                String url = JsonParser.parseString(json).getAsJsonObject().get("data").getAsString();
                if (imageView == null) {
                    mPics.add(url);
                    notifyPics();
                } else {
                    GlideUtils.loadPic(mActivity, url, imageView);
                    // The URL is kept in the tag for later reading; GlideUtils moves Glide's own
                    // tag to an id so the two don't clash.
                    imageView.setTag(url);
                }
            }
        });
    }

    private void notifyPics() {
        // The tag gets the joined URLs: [a, b] gives "a|b", and an empty list gives "".
        mRecyclerView.setTag(TextUtils.join("|", mPics));
        List<String> items = new ArrayList<>(mPics);
        // Only the copy gets the empty add cell, so mPics itself never holds it.
        items.add("");
        mPicAdapter.setNewData(items);
    }
}
