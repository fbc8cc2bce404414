// Stand-in for the yuntongxun demo log helper, writing to android.util.Log.
package com.yuntongxun.ecdemo.common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ECDemo";

    public static void d(String tag, String msg) {
        Log.d(TAG + "." + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + "." + tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
