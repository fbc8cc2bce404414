/*
 * Changes a TextView's compound drawables using dp values: one drawable's square bounds, or the
 * gap between the drawables and the text. Both are converted to pixels through ZHDensityUtil.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Resizes and spaces a TextView's compound drawables (index 0 left, 1 top, 2 right, 3 bottom).
 */
public class ZHCompoundDrawableUtils {

    public static void changeCompoundDrawableSize(Context context, TextView textView, int index, int sizeDp) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // index must be 0 to 3; an empty slot is left as it is.
        Drawable drawable = drawables[index];
        if (drawable == null) {
            return;
        }
        int size = ZHDensityUtil.dip2px(context, sizeDp);
        drawable.setBounds(0, 0, size, size);
        // Changing the bounds alone does not relayout the view, so the same four drawables are
        // passed back to make the TextView use the new size.
        textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public static void changeCompoundDrawablePadding(Context context, TextView textView, int paddingDp) {
        textView.setCompoundDrawablePadding(ZHDensityUtil.dip2px(context, paddingDp));
    }
}
