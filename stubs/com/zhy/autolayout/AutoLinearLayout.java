package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for AutoLayout's scaling LinearLayout, which no registry here serves.
 */
public class AutoLinearLayout extends LinearLayout {

    /**
     * Lays out as a plain LinearLayout, unlike AutoLayout's version, which rescales its children's
     * sizes to the screen.
     */
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
