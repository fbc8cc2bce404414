/*
 * Shows Android toasts, either plain or colored by giving the toast's own view one of five fixed
 * color resources as its background. Each colored public method only picks its color and passes it
 * to one shared private routine, so every colored toast is built the same way.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calbetor.sunhome.jdcl.R;

public class ToastHelper {
    /**
     * Each field holds a color resource id, not a color value, because it is later passed to
     * setBackgroundResource; the trailing notes label them as main, extra, success, warning and
     * error messages.
     */
    private static final  int PRIMARY_COLOR = R.color.darkblue;// 主要信息
    private static final  int INFOR_COLOR   = R.color.lightblue;// 额外信息
    private static final  int SUCCESS_COLOR = R.color.lightgreen;// 成功信息
    private static final  int WARNING_COLOR = R.color.orange;// 警告信息
    private static final  int ERROR_COLOR   = R.color.tomato;// 错误信息

    public static void showToast(Context context, String message, int duration) {
        // The duration is passed straight to makeText, so callers give Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    public static void showPrimaryToast(Context context, String message, int duration) {
        showToastWithColor(context, message, duration, PRIMARY_COLOR);
    }

    public static void showInfoToast(Context context, String message, int duration) {
        showToastWithColor(context, message, duration, INFOR_COLOR);
    }


    public static void showSuccessToast(Context context, String message, int duration) {
        showToastWithColor(context, message, duration, SUCCESS_COLOR);
    }

    public static void showWarnToast(Context context, String message, int duration) {
        showToastWithColor(context, message, duration, WARNING_COLOR);
    }

    public static void showErrorToast(Context context, String message, int duration) {
        showToastWithColor(context, message, duration, ERROR_COLOR);
    }

    private static void showToastWithColor(Context context, String message, int duration, int colorID) {
        Toast toast = Toast.makeText(context, message, duration);
        // The cast expects the default view built by makeText to be a LinearLayout; the background
        // is set before show so the toast appears already colored.
        LinearLayout toastView = (LinearLayout) toast.getView();
        toastView.setBackgroundResource(colorID);
        toast.show();
    }


}
