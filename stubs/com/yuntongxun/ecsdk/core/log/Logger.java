// Stand-in for the yuntongxun SDK logger, writing to android.util.Log.
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

public class Logger {
    public static String getTag(Class<?> cls) {
        return "ECSDK." + cls.getSimpleName();
    }

    private static String format(String msg, Object... args) {
        return args.length == 0 ? msg : String.format(msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void error(String tag, Throwable tr, String msg, Object... args) {
        Log.e(tag, format(msg, args), tr);
    }
}
