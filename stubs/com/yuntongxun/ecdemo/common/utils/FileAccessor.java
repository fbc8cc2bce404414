// Stand-in for the yuntongxun demo file helper: IM folders; app key/token from stub.im.appkey / stub.im.token.
package com.yuntongxun.ecdemo.common.utils;

import android.content.Context;

import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.io.File;

public class FileAccessor {

    public static void initFileAccess() {
        Context context = CCPAppManager.getContext();
        File base = context.getExternalFilesDir(null);
        File root = new File(base != null ? base : context.getFilesDir(), "IM");
        for (String dir : new String[]{"voice", "image", "file"}) {
            new File(root, dir).mkdirs();
        }
    }

    public static String getAppKey() {
        return System.getProperty("stub.im.appkey", "");
    }

    public static String getAppToken() {
        return System.getProperty("stub.im.token", "");
    }
}
