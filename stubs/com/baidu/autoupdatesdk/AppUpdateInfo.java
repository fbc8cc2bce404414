// Stand-in for the Baidu autoupdate description of a newer version on the server.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private final int mVersionCode;
    private final String mVersionName;
    private final String mChangeLog;
    private final String mUrl;

    public AppUpdateInfo(int versionCode, String versionName, String changeLog, String url) {
        mVersionCode = versionCode;
        mVersionName = versionName;
        mChangeLog = changeLog;
        mUrl = url;
    }

    public int getAppVersionCode() {
        return mVersionCode;
    }

    public String getAppVersionName() {
        return mVersionName;
    }

    public String getAppChangeLog() {
        return mChangeLog;
    }

    public String getAppUrl() {
        return mUrl;
    }
}
