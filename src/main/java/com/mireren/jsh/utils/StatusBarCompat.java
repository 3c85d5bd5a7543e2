/*
 * Makes the activity window's status bar transparent by setting its color.
 */
package com.mireren.jsh.utils;

import android.app.Activity;
import android.graphics.Color;

public class StatusBarCompat {
    public static void transparencyBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
