/*
 * Converts units by multiplying or dividing by the display density (scaledDensity for sp). The
 * result is rounded to the nearest int by adding 0.5 before truncating.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;

/**
 * Converts between dp, sp and pixels for the device's display.
 */
public class ZHDensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // At density 2.75, 10dp gives 27.5 + 0.5 = 28px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
