package com.calbetor.sunhome.jdcl.router;

import android.content.Context;

import com.calbetor.sunhome.jdcl.activity.DetailRichTextActivity;

/**
 * Opens the app's screens from places that only know a title and an address.
 */
public class Router {

    /**
     * Opens url as a web page under the given title in the detail screen. The last three
     * arguments are passed as null by every caller and are not used.
     */
    public static void showDetail(Context context, String title, String url, Object arg1, Object arg2, Object arg3) {
        DetailRichTextActivity.showOutUrl(context, title, url);
    }
}
