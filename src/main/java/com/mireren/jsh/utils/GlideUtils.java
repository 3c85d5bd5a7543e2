/*
 * Loads a URL into an ImageView with Glide, after moving Glide's view tag to an id when the class
 * first loads.
 */
package com.mireren.jsh.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.mireren.jsh.R;

public class GlideUtils {
    static {
        // Screens keep a picture's URL in the ImageView's tag, so Glide's goes under an id.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    public static void loadPic(Context context, String url, ImageView imageView) {
        // The static block has already run here, since calling a static method initializes the
        // class first.
        Glide.with(context).load(url).into(imageView);
    }
}
