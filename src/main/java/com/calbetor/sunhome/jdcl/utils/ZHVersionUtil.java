/*
 * Checks for a newer app release. checkUpdate keeps the given context and asks ZHHttpUtil to fetch
 * a VersionInfo from VERSION_URL. On success it compares that versionCode with the installed one
 * from ZHPackageUtil and calls showUpdateDialog only when the remote code is strictly greater;
 * failures are only logged. getInstance creates one shared instance lazily.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.content.Context;

import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.VersionInfo;

public class ZHVersionUtil {
    private Context mContext;
    private final String TAG = "ZHVersionUtil";
    private static final String VERSION_URL = "http://update.vendor.example/app_update.info";
    private static ZHVersionUtil mInstance;

    public interface OnChechVersionListener{
        public void onCheckVersion(boolean isNeedUpdate);
    }

    public static ZHVersionUtil getInstance(){
        if(mInstance == null){
            mInstance = new ZHVersionUtil();
        }
        return mInstance;
    }

    /**
     * The stored context is what showUpdateDialog checks, but the local version code is read from
     * the application context, not from this one.
     */
    public void checkUpdate(Context context) {
        mContext = context;
        ZHHttpUtil.getInstance().request(VERSION_URL, null, new ZHHttpCallBack<VersionInfo>() {
            @Override
            public void onSuccess(ZHHttpResult httpResult, VersionInfo vInfo) {
                VersionInfo remoteVersion = vInfo;
                int local = ZHPackageUtil.getVersionCode(SunHomeApplication.getInstance().getApplicationContext());
                int remote = remoteVersion.versionCode;
                // Equal codes mean no update: local 12 with remote 12 skips, while remote 13
                // proceeds.
                if (remote > local) {
                    showUpdateDialog(remoteVersion);
                }
            }

            @Override
            public void onFail(ZHHttpResult httpResult, String message) {
                LogUtil.e(message);
            }
        });
    }

    private void showUpdateDialog(VersionInfo remoteVersion){
        if(mContext == null){
            return;
        }
    }

}
