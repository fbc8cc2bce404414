package com.calbetor.sunhome.jdcl.entity;

/**
 * The update file's content: the newest version and where its apk is.
 */
public class VersionInfo {
    public int versionCode;
    public String versionName;
    private String apkUrl;

    public String getApkUrl() {
        return apkUrl;
    }

    @Override
    public String toString() {
        return "versionCode=" + versionCode + ", versionName=" + versionName + ", apkUrl=" + apkUrl;
    }
}
