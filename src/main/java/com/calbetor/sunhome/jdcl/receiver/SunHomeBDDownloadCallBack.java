/*
 * Reports an update download in a notification and launches the package installer when it
 * finishes. onStart creates the ZHNotificationUtil that onPercent, onDownloadComplete and onFail
 * later update, so those three methods rely on onStart having run with a non-null context. onStop
 * drops the context, info and notification helper.
 */
package com.calbetor.sunhome.jdcl.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.activity.TestActivity;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.ZHNotificationUtil;

import java.io.File;

/**
 * 下载监听回调
 */

public class SunHomeBDDownloadCallBack implements CPUpdateDownloadCallback {
    private ZHNotificationUtil mNotificationUtil;
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private AppUpdateInfo mAppUpdateInfo;

    public SunHomeBDDownloadCallBack(Context context, AppUpdateInfo info) {
        this.mContext = context;
        this.mAppUpdateInfo = info;
    }

    @Override
    public void onStart() {
        if (mContext == null) {
            LogUtil.e(TAG, "context 为空");
        } else {
            // Without this helper the later progress, completion and failure callbacks have
            // nothing to update.
            mNotificationUtil = new ZHNotificationUtil(mContext, 1 );
            Intent intent = new Intent(mContext,TestActivity.class);
            PendingIntent.getActivity(mContext, 0, intent, 0);
            mNotificationUtil.notify_normal_singline(null, R.drawable.ic_launcher, "开始下载", "", "", false, false, false);
        }
    }

    @Override
    public void onPercent(int percent, long rcvLen, long fileSize) {
        // The title joins the app name resource with the version name of the update being
        // downloaded, and the text shows the percentage received.
        String title = mContext.getResources().getString(R.string.jdcl_app_name) + "正在下载新版本  (" + mAppUpdateInfo.getAppVersionName() + ")";
        mNotificationUtil.notify_progress(null, R.drawable.ic_launcher, "正在下载", title, "已下载 " + percent + "%", percent, false, false, false);
    }

    @Override
    public void onDownloadComplete(String apkPath) {
        // Switches to the application context, so launching the installer does not depend on the
        // context passed in; that context is not an activity, which is why NEW_TASK is added.
        mContext = SunHomeApplication.getInstance().getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file uri with the package-archive MIME type hands the downloaded APK to the system
        // installer.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        // The progress notification is cleared once the installer has been launched.
        mNotificationUtil.clear();

    }

    @Override
    public void onFail(Throwable error, String content) {
        LogUtil.e(TAG, "" + content);
        // On failure the notification becomes a "download failed" message with the SDK's content
        // text, where a null content shows as "null".
        mNotificationUtil.notify_normal_singline(null, R.drawable.ic_launcher, "下载失败", "" + content, "", false, false, false);
    }

    @Override
    public void onStop() {
        LogUtil.e(TAG, "下载完成");
        //回收资源
        mAppUpdateInfo = null;
        mNotificationUtil = null;
        mContext = null;
    }

}
