/*
 * Checks the server for a newer APK and offers to download it. CheckApkUpdate can show a spinner
 * and then issues a GET for VersionInfo. onResponse or onErrorResponse closes the spinner and
 * records the server's version code in preferences. It then either reports that the app is current
 * or shows a confirm dialog. Confirming calls callback(), which needs the VersionInfo stored by
 * onResponse to start the download.
 */
package com.calbetor.sunhome.jdcl.RESTful;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.VersionInfo;
import com.calbetor.sunhome.jdcl.service.UpdateService;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UIHelper;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHPackageUtil;

public class NewVersionCheckReq extends SimpleVolleyReq<VersionInfo> implements UIHelper.dialogCallback {

    protected static String TAG = "NewVersionCheckReq";
    /**
     * Static and shared across instances, so a new check can dismiss a spinner left by an earlier
     * one.
     */
    private static ProgressDialog pdDialog;

    /**
     * Set only when the server version is newer, and callback() reads its APK URL.
     */
    VersionInfo okResponse;
    boolean mShowNoNewVersionHint; // 是否显示加载框及"已是最新版本"提示

    Activity context;

    public static void CheckApkUpdate(Activity context, boolean showNoNewVersionHint) {
        LogUtil.i(TAG, "CHECK FOR UPDATE..");
        NewVersionCheckReq req = new NewVersionCheckReq(
                VolleyHelper.getInstance(SunHomeApplication.Instance)
                        .getAPIRequestQueue(), context);
        req.mShowNoNewVersionHint = showNoNewVersionHint;
        if(req.mShowNoNewVersionHint){
            if(pdDialog != null && pdDialog.isShowing()){
                pdDialog.dismiss();
            }
            pdDialog = new ProgressDialog(req.context);
            pdDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //设置进度条的形式为圆形转动的进度条
            pdDialog.setMessage("正在努力加载中");                     //设置提示信息
            pdDialog.setProgress(100);                                    //设置进度条的初始进度数值
            pdDialog.setIndeterminate(false);
            pdDialog.setCancelable(true);                                //设置进度条是否可以按退回键取消
            pdDialog.show();
        }
        req.startRequest();
    }

    public NewVersionCheckReq(RequestQueue volleyQueue, Activity context) {
        super(volleyQueue, "NewVersionCheckReq");
        this.context = context;
    }

    public void startRequest() {
        String strUrl = WorldData.GetUpdateInforURL();
        startRequest(strUrl, "cooki-none" ,false);
    }

    public void onResponse(VersionInfo response) {
        if(pdDialog != null && pdDialog.isShowing()){
            pdDialog.dismiss();
        }
        pdDialog = null;
        LogUtil.d(TAG, response.toString());

        //保存服务器返回的版本号
        int loaclVersionCode = ZHPackageUtil.getVersionCode(SunHomeApplication.getInstance());
        // Stored before the comparison, so the preference holds the server's code whether or not
        // an update follows.
        SunHomeApplication.getInstance().getAppPreferenceHelper().setLastApkVersionCode(response.versionCode);
        //loaclVersionCode 为本地app, response.versionCode 为服务器版本
        if ( loaclVersionCode >= response.versionCode) {
            if (mShowNoNewVersionHint) {
                Toast.makeText(context, "当前已是最新版本，无需更新。", Toast.LENGTH_LONG).show();
            }
        } else {
            okResponse = response;
            //保存最新升级版本信息
            SunHomeApplication.getInstance().getAppPreferenceHelper().setGsonValue(VersionInfo.class.getName(), response);
            String msg = String.format("当前版本:%s，新版本:%s", ZHPackageUtil.getVersion(SunHomeApplication.getInstance()), response.versionName);
            UIHelper.showConformDialog(context, "发现新版本,是否升级？", msg, this);
        }
    }

    public void onErrorResponse(VolleyError error) {
        if(pdDialog != null && pdDialog.isShowing()){
            pdDialog.dismiss();
        }
        // Clearing the static field here, as in onResponse, lets the next check start without a
        // stale dialog reference.
        pdDialog = null;
        if (mShowNoNewVersionHint) {
            Toast.makeText(context, "网络不给力，请稍后再试。", Toast.LENGTH_LONG).show();
        }
        String debugstr = error.toString();
        LogUtil.d(TAG, debugstr);

        //网络错误时存入-1
        SunHomeApplication.Instance.getAppPreferenceHelper().setLastApkVersionCode(-1);
    }

    @Override
	public void callback() {
		// Runs only after the user confirms the dialog opened in onResponse, so okResponse is set
		// by then.
		UpdateService.startDownload(context, okResponse.getApkUrl());
	}
}
