/*
 * Inflates layout_biao_dan into this row and reads its XML attributes. It shows one content view
 * with the given hint, plus either the left icon or the title. Type 0 means the left edit text
 * with the icon, 1 the right edit text, 2 the bottom edit text, and any other value the right hint
 * text. The getters and setters reach every view whatever the type, so callers must use the pair
 * that matches the row's type.
 */
package com.mireren.jsh.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mireren.jsh.R;

/**
 * A form row; biao_dan_type picks the views of layout_biao_dan that show.
 */
public class BiaoDanItemView extends LinearLayout {
    private ImageView mIvLeft;
    private EditText mEtLeft;
    private EditText mEtRight;
    private EditText mEtBottom;
    private TextView mTvRightHint;

    public BiaoDanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_biao_dan, this);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mEtLeft = (EditText) findViewById(R.id.et_left);
        mEtRight = (EditText) findViewById(R.id.et_right);
        mEtBottom = (EditText) findViewById(R.id.et_bottom);
        mTvRightHint = (TextView) findViewById(R.id.tv_right_hint);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BiaoDanItemView);
        // When the type attribute is missing it defaults to 0, the left edit text.
        int type = typedArray.getInt(R.styleable.BiaoDanItemView_biao_dan_type, 0);
        // A missing hint or title comes back null, and setting null leaves that view empty.
        String hint = typedArray.getString(R.styleable.BiaoDanItemView_biao_dan_hint);
        tvTitle.setText(typedArray.getString(R.styleable.BiaoDanItemView_biao_dan_title));
        // Recycled only after every attribute has been read.
        typedArray.recycle();

        // The type is not range-checked, so 3 or 7 both pick mTvRightHint.
        TextView content = type == 0 ? mEtLeft : type == 1 ? mEtRight : type == 2 ? mEtBottom : mTvRightHint;
        content.setVisibility(VISIBLE);
        content.setHint(hint);
        // Type 0 shows the icon in place of the title; every other type shows the title.
        if (type == 0) {
            mIvLeft.setVisibility(VISIBLE);
        } else {
            tvTitle.setVisibility(VISIBLE);
        }
    }

    public void setLeftPic(Drawable drawable) {
        mIvLeft.setImageDrawable(drawable);
    }

    /**
     * Returns "" when empty, never null.
     */
    public String getLeftContent() {
        return mEtLeft.getText().toString();
    }

    public void setLeftContent(String content) {
        mEtLeft.setText(content);
    }

    public String getRightContent() {
        return mEtRight.getText().toString();
    }

    public void setRightContent(String content) {
        mEtRight.setText(content);
    }

    public String getBottomContent() {
        return mEtBottom.getText().toString();
    }

    public void setBottomContent(String content) {
        mEtBottom.setText(content);
    }

    /**
     * For rows of a type other than 0 to 2, whose value is shown as plain text, such as a picked
     * classification.
     */
    public void setRightHintText(String text) {
        mTvRightHint.setText(text);
    }
}
