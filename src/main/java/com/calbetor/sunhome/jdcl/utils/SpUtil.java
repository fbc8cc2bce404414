/*
 * Stores and reads plain strings in the private preferences file "sp_util", opening it through the
 * context on every call.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;

/**
 * Plain string values kept in the app's shared preferences.
 */
public class SpUtil {
    private static final String PREF_NAME = "sp_util";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key that was never written returns the empty string rather than null.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
