/*
 * A button with centred white text whose background switches between blue and grey;
 * setChecked(true) turns it grey.
 */
package com.mireren.jsh.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A blue button; checked shows it busy, grey.
 */
public class BlueButtonView extends TextView {

    public BlueButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Starts unchecked, so the background is blue.
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        // Only the background changes; clicks are still handled as in any TextView.
        setBackgroundColor(checked ? 0xFFB0B0B0 : 0xFF2D7FF9);
    }
}
