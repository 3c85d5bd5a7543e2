/*
 * Reads a string from the app's private preferences file named by PREFERENCE_NAME, returning
 * defaultValue when the key is missing.
 */
package com.mireren.jsh.utils;

import android.content.Context;

public class SPUtils {
    public static final String PREFERENCE_NAME = "jsh";

    public static String getPrefString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
