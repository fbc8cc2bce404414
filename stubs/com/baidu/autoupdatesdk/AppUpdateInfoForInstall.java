// Stand-in for the Baidu autoupdate description of a newer version already downloaded.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private final String mInstallPath;
    private final String mVersionName;
    private final String mChangeLog;

    public AppUpdateInfoForInstall(String installPath, String versionName, String changeLog) {
        mInstallPath = installPath;
        mVersionName = versionName;
        mChangeLog = changeLog;
    }

    public String getInstallPath() {
        return mInstallPath;
    }

    public String getAppVersionName() {
        return mVersionName;
    }

    public String getAppChangeLog() {
        return mChangeLog;
    }
}
