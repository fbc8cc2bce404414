package com.calbetor.sunhome.jdcl.utils;

/**
 * Same logger as LogUtil, under the name the news and exception code uses.
 */
public class LogUtils {
    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }
}
