/*
 * Shows a short toast holding the given message text in the given context.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Helpers for push messages.
 */
public class JpUtil {

    public static void showToast(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
