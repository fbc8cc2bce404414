package com.calbetor.sunhome.jdcl.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; a null tag falls back to the app tag.
 */
public class LogUtil {
    private static final String TAG = "sunhome";

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, "" + msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, "" + msg);
    }
}
