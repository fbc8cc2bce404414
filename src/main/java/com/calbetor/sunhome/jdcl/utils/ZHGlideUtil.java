package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads images into ImageViews with Glide.
 */
public class ZHGlideUtil {
    public static final int MODE_CENTER_CROP = 0;
    public static final int MODE_FIT_CENTER = 1;
    public static final int MODE_ORIGINAL = 2;

    public static void showImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * mode: 0 crops to fill the view, 1 fits inside it, 2 keeps the view's own scaling.
     */
    public static void showImage(Context context, ImageView imageView, String url, int mode) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (mode == MODE_CENTER_CROP) {
            request = request.centerCrop();
        } else if (mode == MODE_FIT_CENTER) {
            request = request.fitCenter();
        } else {
            request = request.dontTransform();
        }
        request.into(imageView);
    }

    /**
     * Shows the drawable resId, with holderResId while it loads.
     */
    public static void showImageWithHolder(Context context, ImageView imageView, int resId, int holderResId) {
        Glide.with(context).load(resId).placeholder(holderResId).into(imageView);
    }
}
