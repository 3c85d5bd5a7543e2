/*
 * Fetches the channel list and shows the names in a popup list along the bottom of the given
 * view's window. A tap reports that channel's name and id, then closes the popup. Each call makes
 * a fresh request and a fresh popup, and nothing shows until an answer with code 1 arrives.
 */
package com.mireren.jsh.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mireren.jsh.utils.HttpUtils;

import java.util.HashMap;

public class GetChannelListPresenterImpl {
    private Activity mActivity;
    private GetChannelListPresenter mGetChannelListPresenter;

    public GetChannelListPresenterImpl(Activity activity, GetChannelListPresenter getChannelListPresenter) {
        mActivity = activity;
        mGetChannelListPresenter = getChannelListPresenter;
    }

    /**
     * parent only anchors the popup, so it must still be attached to a window when the answer
     * arrives.
     */
    public void chooseClassification(final View parent) {
        HttpUtils.post(mActivity, "GetChannelList", new HashMap<String, String>(), new HttpUtils.CallBack() {
            @Override
            public void onSuccess(String json) {
                // data is an array of objects, each with at least name and id.
                final JsonArray channels = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("data");
                // The names are copied once, in array order, so row i of the list always matches
                // channels[i].
                final String[] names = new String[channels.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = channels.get(i).getAsJsonObject().get("name").getAsString();
                }
                ListView listView = new ListView(mActivity);
                listView.setBackgroundColor(Color.WHITE);
                listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, names));
                // The popup is full width and as tall as its rows.
                final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // position indexes both arrays: tapping the second row reports names[1]
                        // and channels[1]'s id, which comes as a string even if the JSON holds a
                        // number.
                        mGetChannelListPresenter.chooseClassification(names[position], channels.get(position).getAsJsonObject().get("id").getAsString());
                        // Dismissed after the callback, so the popup closes once a choice is made.
                        popupWindow.dismiss();
                    }
                });
                // Bottom gravity with zero offsets places the popup along the window's bottom
                // edge.
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        });
    }
}
