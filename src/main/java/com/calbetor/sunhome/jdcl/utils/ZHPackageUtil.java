/*
 * Reads this app's own PackageInfo from the PackageManager and returns its version code or version
 * name. If the lookup fails, it returns 0 or an empty string instead.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads this app's version from the package manager.
 */
public class ZHPackageUtil {

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is logged and turned into null, which both getters replace with
            // their defaults.
            LogUtil.e("ZHPackageUtil", e.toString());
            return null;
        }
    }
}
