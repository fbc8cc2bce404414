// Stand-in for the Baidu autoupdate SDK: newest version from system properties stub.update.*, plain HTTP download.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BDAutoUpdateSDK {

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        // The newest version here comes from the stub.update.* system properties rather than from
        // Baidu's update server; if that code is not above the installed one, the callback gets
        // null for both arguments.
        int latest = Integer.parseInt(System.getProperty("stub.update.versionCode", "0"));
        AppUpdateInfo info = null;
        AppUpdateInfoForInstall forInstall = null;
        if (latest > installedVersionCode(context)) {
            String name = System.getProperty("stub.update.versionName", String.valueOf(latest));
            String changeLog = System.getProperty("stub.update.changeLog", "");
            info = new AppUpdateInfo(latest, name, changeLog, System.getProperty("stub.update.url", ""));
            File apk = apkFile(context, latest);
            if (apk.isFile()) {
                forInstall = new AppUpdateInfoForInstall(apk.getPath(), name, changeLog);
            }
        }
        final AppUpdateInfo updateInfo = info;
        final AppUpdateInfoForInstall installInfo = forInstall;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCheckUpdateCallback(updateInfo, installInfo));
    }

    public static void cpUpdateDownload(Context context, final AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final File apk = apkFile(context, info.getAppVersionCode());
        main.post(callback::onStart);
        new Thread(() -> {
            File part = new File(apk.getPath() + ".part");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(info.getAppUrl()).openConnection();
                try {
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    final long size = conn.getContentLengthLong();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        long received = 0;
                        int last = -1;
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            received += n;
                            final int percent = size > 0 ? (int) (received * 100 / size) : 0;
                            final long got = received;
                            if (percent != last) {
                                last = percent;
                                main.post(() -> callback.onPercent(percent, got, size));
                            }
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                if (!part.renameTo(apk)) {
                    throw new IOException("cannot write " + apk);
                }
                main.post(() -> {
                    callback.onDownloadComplete(apk.getPath());
                    callback.onStop();
                });
            } catch (final IOException e) {
                part.delete();
                main.post(() -> {
                    callback.onFail(e, e.getMessage());
                    callback.onStop();
                });
            }
        }, "BDAutoUpdateDownload").start();
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static File apkFile(Context context, int versionCode) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "update_" + versionCode + ".apk");
    }
}
