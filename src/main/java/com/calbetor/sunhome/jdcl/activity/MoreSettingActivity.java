/*
 * Settings screen that shows the installed version and any newer-version info stored in
 * preferences, with entries for the update check, the user protocol and logout. The update check
 * is handed to NewVersionCheckReq. doUpdate starts a download and a loading wait. That wait ends
 * when UpdateService posts an UpdateResult over EventBus, which this activity subscribes to from
 * onCreate until onDestroy. Logout sends a GET to /MyRegistion/userLoginOut. If checkRet accepts
 * the reply, order data is marked for refresh, preferences are cleared and Constants.logout is
 * returned to the caller.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.NewVersionCheckReq;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.VersionInfo;
import com.calbetor.sunhome.jdcl.fragment.OrderFragment;
import com.calbetor.sunhome.jdcl.service.UpdateService;
import com.calbetor.sunhome.jdcl.utils.Constants;
import com.calbetor.sunhome.jdcl.utils.NetworkHelper;
import com.calbetor.sunhome.jdcl.utils.ToastHelper;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHPackageUtil;

import de.greenrobot.event.EventBus;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多设置Activity
 * 
 */
public class MoreSettingActivity extends BaseActivity {
	
	Button mBtLogout=null;
	LinearLayout mLlUserProtocol=null;
	/**
	 * Writes one log line per JPush tag/alias result: code 0 reports success, 6002 reports a
	 * timeout, and any other code is logged by its number.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				break;

			default:
				logs = "Failed with errorCode = " + code;
			}
			Log.i("hb",logs);
		}
	};
	private  RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_setting);
		initView();
		initialListener();
		initialEvent();
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		  // Pairs with initialEvent; without unregistering, EventBus would keep a reference to the
		  // destroyed activity and keep delivering events to it.
		  EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls methods named onEventMainThread on the UI thread. A positive code shows a
	 * success toast. A negative code shows a warning if the network is connected, otherwise a
	 * no-connection error. A code of 0 only ends the loading wait.
	 */
	public void onEventMainThread(UpdateService.UpdateResult updateResult)
	{
		super.endLoadingWait();
		if(updateResult.code > 0)
			ToastHelper.showSuccessToast(this, updateResult.msg, 1000);
		if(updateResult.code < 0)
		{
			if(NetworkHelper.isConnected(this))
				ToastHelper.showWarnToast(this, updateResult.msg, 1000);
			else
				ToastHelper.showErrorToast(this, "无网络连接！", 1000);
		}
	}
	
	
	public int getVersionCode()
	{
		// Starts at 1, so 1 is returned if the package lookup throws NameNotFoundException.
		int code=1;
	    try 
	    {
	        // ---get the package info---
	        PackageManager pm = this.getPackageManager();
	        PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
	        
	        code=packageInfo.versionCode;
	        
	    }
	    catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return code;
	}
	
	TextView newVersionName;
	VersionInfo newVesionInfo;
	protected void initView() {
		int customerId=UserInfoUtil.getCurUserCustomerId(this);
        mBtLogout=(Button) findViewById(R.id.bt_log_out);
        // The logout button is shown only when the stored customer id is positive; otherwise it
        // keeps its layout visibility.
        if(customerId > 0)
        	mBtLogout.setVisibility(View.VISIBLE);
        mLlUserProtocol=(LinearLayout) findViewById(R.id.ll_user_protocol);
		super.inittopview();
		super.setTitleText("更多设置");
		TextView txvVersionName=(TextView)findViewById(R.id.txt_version_name);
		txvVersionName.setText(ZHPackageUtil.getVersion(this));
		
		// Reads a VersionInfo stored as JSON under its class name. When nothing is stored this is
		// null, and the new-version label falls back to the installed version.
		newVesionInfo = SunHomeApplication.getInstance().getAppPreferenceHelper().getGsonValue(VersionInfo.class, VersionInfo.class.getName());
		
		this.newVersionName = (TextView) findViewById(R.id.txt_new_version);
		newVersionName.setText(newVesionInfo != null ? newVesionInfo.versionName : ZHPackageUtil.getVersion(this));
		
	}
	
	
	private void hintNoNewVersion()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage("当前已是最新版，无需更新");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.create().show();
	}
	
	/**
	 * Asks for confirmation first; only the positive button calls doUpdate, and cancel simply
	 * dismisses the dialog.
	 */
	private void queryUpdate()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage("您确定要更新吗？");
		ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		    	doUpdate();
			}
		});
		ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		    public void onClick(DialogInterface dialog, int whichButton) {  
		        dialog.dismiss();
		    }  
		});  
		ab.create().show();
	}
	
	private void initialListener() {
		LinearLayout ly = (LinearLayout)findViewById(R.id.update_new_version);
		ly.setClickable(true);
		ly.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewVersionCheckReq.CheckApkUpdate(MoreSettingActivity.this, true);
			}
		});
		mBtLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
    			String authMark = UserInfoUtil.getCurUserAuthMark(MoreSettingActivity.this);
    			int customerId=UserInfoUtil.getCurUserCustomerId(MoreSettingActivity.this);
    			String url = WorldData.BaseHttp+"/MyRegistion/userLoginOut?";
    			// authMark and customerId are appended without URL encoding.
    			url+="authMark=" + authMark + "&customerId=" + customerId;
    			Log.i("sunhome", "the url is " + url);
    			logout(url);
			}
		});
		mLlUserProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent itent = new Intent(MoreSettingActivity.this,UserProtocolActivity.class);
				MoreSettingActivity.this.startActivity(itent);
			}
		});
	}
	
	
	 
    protected void logout(String url) {
    	
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
        
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
        		url,null,
        		new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							Log.i("sunhome", "message " + response);
							int ret = response.getInt("ret");
			            	// Only the two-argument checkRet is used here, so a "desc" field in
			            	// the reply is never read.
			            	if(checkRet(ret, MoreSettingActivity.this)){
			            		//退出时，将未登陆用户的订单数 进行刷新
			            		OrderFragment.setRefresh();
		            		    clearPrefence();
					            Intent data = new Intent();// 新建一个意图对象
					            MoreSettingActivity.this.setResult(Constants.logout, data);
		            		    finish();
			            	}

                        } catch (JSONException e) {
							e.printStackTrace();
							showWarningDialog(MoreSettingActivity.this);
					 	}
					}
				}, new Response.ErrorListener() {
        			@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("sunhome", "certifyAccount" + error.getMessage(), error);
						showWarningDialog(MoreSettingActivity.this);
					}
				});
        

    	mQueue.add(jsonObjectRequest);
    		
    	
    }

    private void initialEvent()
    {
    	// The isRegistered check keeps EventBus from rejecting a second registration of the same
    	// subscriber.
    	if(!EventBus.getDefault().isRegistered(this))
    		EventBus.getDefault().register(this);
    }
    
	private void doUpdate()
	{
		// Does nothing when no VersionInfo was stored; otherwise the loading wait started here
		// stays up until onEventMainThread receives an UpdateResult.
		if(newVesionInfo!=null)
        {
			//使用自定义下载
			UpdateService.startDownload(this, newVesionInfo.getApkUrl());
			super.startLoadingWait("下载新版本...");
        }
	}
	
}
