/*
 * Turns the Baidu auto-update SDK's check result into a confirm dialog. A package already
 * downloaded on the device is offered for install; otherwise a newer remote version is offered for
 * download, with progress handled by SunHomeBDDownloadCallBack. When both exist the local package
 * wins, and when neither exists nothing is shown. checkResult then reports whether an update was
 * found, and since its body is empty, a subclass can override it to react.
 */
package com.calbetor.sunhome.jdcl.receiver;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UIHelper;

/**
 * [1,该文件用于检测更新回调操作]
 * AppUpdateInfoForInstall     返回安装包内APP信息
 * AppUpdateInfo                         返回待安装APP信息
 */
public class SunHomeBDCheckUpdateCallBack implements CPCheckUpdateCallback {
    private String TAG = getClass().getSimpleName();

    private Context mContext;
    AppUpdateInfoForInstall mAppUpdateInfoForInstall;
    AppUpdateInfo mAppUpdateInfo;

    public SunHomeBDCheckUpdateCallBack(Context context) {
        // Logs the name of the thread that builds the callback.
        LogUtil.e(TAG, Thread.currentThread().getName());
        this.mContext = context;
    }

    @Override
    public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo,
                                      AppUpdateInfoForInstall appUpdateInfoForInstall) {
        // The four branches differ only in which info is shown; checkResult gets true in the first
        // three and false when both arguments are null.
        if (appUpdateInfo != null && appUpdateInfoForInstall != null) {
            //两个都有时，优先提示安装本地已下载的安装包
            showUpdateDialog(appUpdateInfoForInstall);
            checkResult(true);
        } else if (appUpdateInfo!= null && appUpdateInfoForInstall == null) {
            showUpdateDialog(appUpdateInfo);
            checkResult(true);
        } else if (appUpdateInfo == null && appUpdateInfoForInstall != null) {
            showUpdateDialog(appUpdateInfoForInstall);
            checkResult(true);
        } else {
            LogUtil.e(TAG, "已是最新版本了，无需更新");
            checkResult(false);
        }
    }

    /**
     * 有更新响应操作
     * @param appUpdateInfoForInstall
     */
    private void showUpdateDialog(final AppUpdateInfoForInstall appUpdateInfoForInstall) {
        LogUtil.e(TAG, "位置  " + appUpdateInfoForInstall.getInstallPath());
        // Without a context no dialog appears, but checkResult is still called afterwards.
        if (mContext != null) {
            UIHelper.showConformDialog(mContext, "发现新版本   " + appUpdateInfoForInstall.getAppVersionName(),
                    appUpdateInfoForInstall.getAppChangeLog(), new UIHelper.dialogCallback() {
                        @Override
                        public void callback() {
                            // Confirming installs the package from the path the SDK reports for
                            // the local download.
                            BDAutoUpdateSDK.cpUpdateInstall(mContext, appUpdateInfoForInstall.getInstallPath());
                        }
                    });
        }

    }

    private void showUpdateDialog(final AppUpdateInfo appUpdateInfo) {
        if (mContext != null) {
            String changeLog = appUpdateInfo.getAppChangeLog();
            LogUtil.e(TAG, "changlog = " + changeLog);
            // The change log arrives with HTML line breaks, so "Fix A<br>Fix B" is shown as two
            // lines.
            changeLog = changeLog.replaceAll("<br>","\n");
            UIHelper.showConformDialog(mContext, "发现新版本   " + appUpdateInfo.getAppVersionName(),
                    changeLog, false, new UIHelper.dialogCallback() {
                        @Override
                        public void callback() {
                            // The download callback gets the same context and info so it can show
                            // progress with the version name.
                            BDAutoUpdateSDK.cpUpdateDownload(mContext,
                                    appUpdateInfo, new SunHomeBDDownloadCallBack(mContext, appUpdateInfo));
                        }
                    });
        }
    }

    /**
     * 检测结果回调，可在这里判断检测是否有更新。
     * @param hasNewVersion
     */
    public void checkResult(boolean hasNewVersion) {
    }
}
