/*
 * Builds a full-width popup from dialog_update showing the given text. It hides the cancel button
 * and makes the confirm button dismiss the popup. Subclasses reuse mTvConfirm to change the label
 * and replace the click action.
 */
package com.mireren.jsh.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mireren.jsh.R;

/**
 * A text and a button that closes it, in dialog_update's layout.
 */
public class AlertPopupWindow extends PopupWindow {
    /**
     * Protected so subclasses can relabel it and swap its listener, as AuthPayTypePopupWindow
     * does.
     */
    protected TextView mTvConfirm;

    public AlertPopupWindow(Activity activity, String content) {
        super(View.inflate(activity, R.layout.dialog_update, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) getContentView().findViewById(R.id.tv_hint)).setText(content);
        getContentView().findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        mTvConfirm = (TextView) getContentView().findViewById(R.id.tv_confirm);
        mTvConfirm.setText("我知道了");
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
