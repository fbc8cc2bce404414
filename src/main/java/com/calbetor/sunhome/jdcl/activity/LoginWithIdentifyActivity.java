/*
 * Runs a screen with four modes picked from the launching Intent's action: sign-in with an
 * identity number plus an SMS code (the default), phone-number change, password change, and
 * forgotten password. onCreate sets flag, then initview adapts the title, input limits and
 * watchers to that mode. The send-code button checks the checkPhone or checkCard marks kept up to
 * date by the watchers, then calls requestIdentify, which starts the 60-second TimeCount once the
 * server answers. The confirm button sends flag 1 to modifyPhone, flag 3 to ModifyPasswordActivity
 * and any other flag to login, and each path reports to the caller through a result code before
 * finishing. login2, getDisabledInfo, certifyAccount and test share the
 * mName/mPhone/mHaddress/mCard/mOldId fields and write the "sunhome" preferences, but nothing in
 * this class calls them.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.GsonRequest;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.entity.CertifyInfo;
import com.calbetor.sunhome.jdcl.entity.DisabledInfo;
import com.calbetor.sunhome.jdcl.entity.LoginResultEntity;
import com.calbetor.sunhome.jdcl.fragment.OrderFragment;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHDeviceUtil;
import com.calbetor.sunhome.jdcl.utils.ZHPackageUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWithIdentifyActivity extends BaseActivity {
	/**
	 * Backed by the "account" preference file. It holds only customerCard, which login2 writes and
	 * initview reads back to prefill the identity-number box.
	 */
	SharedPreferences mSpAccount;
	SharedPreferences.Editor mSpEtAccount;
	Button mBtIdentify = null;
	Button mBtLoginWithIdentify = null;
	EditText mEtPhone = null;
	EditText mEtIdentify = null;
	final String TAG = "LoginWithIdentifyActivity";
	/**
	 * Editor for the "sunhome" preference file, where modifyPhone, login2 and certifyAccount store
	 * user data. Each of those paths calls commit() itself.
	 */
	SharedPreferences.Editor editor;
	String mPhone,mName,mHaddress,mCard;
	/**
	 * flag holds the mode: 0 sign-in, 1 change phone, 2 change password, 3 forgotten password.
	 * mOldId stays 0 unless getDisabledInfo has run.
	 */
	int mOldId ,flag = 0;
	/**
	 * Reassigned from the shared VolleyHelper queue by each request method before it adds its
	 * request.
	 */
	private RequestQueue mQueue;
	private TimeCount time;
	/**
	 * checkCard and checkPhone are 0/1 marks set by the text watchers. The send-code click reads
	 * them instead of measuring the text again.
	 */
	int checkCard = 0;
	int checkPhone = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null or unrecognised action leaves flag at 0, so the screen behaves as the
		// identity-number sign-in.
		String stringExtra = getIntent().getAction();
		if (stringExtra != null){
			if (stringExtra.equalsIgnoreCase("com.calbetor.sunhome.jdcl.modifyphone")){
				Log.i("sunhome","the flag is 1");
				flag = 1;
			}else if (stringExtra.equalsIgnoreCase("com.calbetor.sunhome.jdcl.modifypassword")){
				Log.i("sunhome","the flag is 2");
				flag = 2;
			}else if (stringExtra.equalsIgnoreCase("com.calbetor.sunhome.jdcl.forgetpassword")){
				Log.i("sunhome","the flag is 3");
				flag = 3;
			}

		}
		// The layout must be set before initview, because initview looks up every view with
		// findViewById.
		setContentView(R.layout.activity_login_identify);
		mSpAccount = this.getSharedPreferences("account", Context.MODE_PRIVATE);
		mSpEtAccount = mSpAccount.edit();
		editor = getSharedPreferences("sunhome", Context.MODE_PRIVATE).edit();
		// 60000 ms total with a 1000 ms interval gives about sixty onTick calls per countdown.
		// Nothing starts it here; only a successful send-code response does.
		time = new TimeCount(60000, 1000);

		initview();
	}

	private void initview() {
		inittopview();
		setLlBackVisibility(true);
		if (flag == 1){
			setTitleText("修改手机号码");
		}else if (flag == 2){
			setTitleText("修改密码");
		}else if (flag == 3){
			setTitleText("忘记密码");
		}else{
			setTitleText("登录");
		}
		setLlBackVisibility(true);
		mBtIdentify = (Button) findViewById(R.id.bt_identify);
		mBtLoginWithIdentify = (Button) findViewById(R.id.bt_login_with_identify);
		// In modes 1, 2 and 3 the button submits a change rather than a login, so its label is
		// replaced.
		if (flag == 1  || flag == 2 || flag == 3){
			mBtLoginWithIdentify.setText("确定");
		}
		mEtPhone = (EditText) findViewById(R.id.et_phone);
		if (flag == 1  || flag == 2|| flag == 3){
			mEtPhone.setHint("请输入手机号码");
			mEtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
			// This checks whatever text the field holds before the watcher is attached, so a
			// preset 11-character value already counts as a valid phone.
			int length = mEtPhone.getText().toString().length();
			Log.i("sunhome", "the length is " +length);
			if (length == 11){
				mBtIdentify.setEnabled(true);
				checkPhone = 1;
			}
			InputFilter[] inputFilters = new InputFilter[] { new InputFilter.LengthFilter(11) };
			mEtPhone.setFilters(inputFilters);
			mEtPhone.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The button is re-enabled on every edit whatever the length. Validity is
					// enforced later, when the send-code click reads checkPhone.
					mBtIdentify.setEnabled(true);
					if (s.length() == 11){
						checkPhone = 1;
					}else{
						checkPhone = 0;
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				@Override
				public void afterTextChanged(Editable s) {

				}

			});
		}else{
			// Prefills the last identity number that login2 saved under customerCard. A first run
			// finds nothing and leaves the field empty.
			mEtPhone.setText(mSpAccount.getString("customerCard", ""));
			InputFilter[] inputFilters = new InputFilter[] { new InputFilter.LengthFilter(18) };
			mEtPhone.setFilters(inputFilters);
			int length = mEtPhone.getText().toString().length();
			Log.i("sunhome", "the length is " +length);
			// 15 and 18 are the only identity-number lengths that count as valid. The 18-character
			// filter above caps input at the longer one, so a 16-character entry leaves checkCard
			// at 0.
			if (length == 15 || length == 18){
				mBtIdentify.setEnabled(true);
				checkCard = 1;
			}
			mEtPhone.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mBtIdentify.setEnabled(true);
					if (s.length() == 15 || s.length() == 18){
						checkCard = 1;
					}else{
						checkCard = 0;
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				@Override
				public void afterTextChanged(Editable s) {

				}

			});
		}

		mEtIdentify = (EditText) findViewById(R.id.et_identify);
		//发送验证码
		mBtIdentify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phoneOrIdNumber = mEtPhone.getText().toString();
				String str = null;
				// Each mode picks its own send-code endpoint. Mode 1 also refuses to send when the
				// new phone equals the signed-in user's current phone. For example, entering the
				// stored number shows the same-number toast and makes no request.
				if (flag == 1){
					if (checkPhone == 1){
						str = WorldData.BaseHttp + "/MyRegistion/sendCode?phone="+encodeParam(phoneOrIdNumber);
						String phone1 = UserInfoUtil.getCurUserMobliePhone(LoginWithIdentifyActivity.this);
						Log.i("sunhome", "the phone1 is " +phone1);
						if (phoneOrIdNumber.equalsIgnoreCase(phone1)){
							Toast.makeText(LoginWithIdentifyActivity.this,"新号码和原号码相同，请重新输入", Toast.LENGTH_SHORT).show();
							return;
						}
					}else{
						Toast.makeText(LoginWithIdentifyActivity.this,"输入手机号不对，请重新输入", Toast.LENGTH_SHORT).show();
						return;
					}
				}else if (flag == 3){
					if (checkPhone == 1){
						str = WorldData.BaseHttp + "/MyRegistion/sendCustRegCodeByPhone?phone="+encodeParam(phoneOrIdNumber);
					}else{
						Toast.makeText(LoginWithIdentifyActivity.this,"输入手机号不对，请重新输入", Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					if (checkCard == 1){
						str = WorldData.BaseHttp + "/MyRegistion/sendCustRegCodeByIdNumber?idNumber="+encodeParam(phoneOrIdNumber);
					}else{
						Toast.makeText(LoginWithIdentifyActivity.this,"输入身份证号码不对，请重新输入", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Each early return above leaves str null, so requestIdentify is reached only with
				// a fully built URL.
				requestIdentify(str);
			}
		});
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_manage_address);
		ll.setVisibility(View.VISIBLE);
		TextView tvSave = (TextView) findViewById(R.id.tv_manage_address);
		tvSave.setText("保存");
		// The header "save" text only forwards to the confirm button's click handler. It is hidden
		// right after being wired, so it has no visible effect unless that line changes.
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBtLoginWithIdentify.performClick();
			}
		});
		tvSave.setVisibility(View.GONE);
		//登录
		mBtLoginWithIdentify.setVisibility(View.VISIBLE);
		mBtLoginWithIdentify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks only that the two fields are non-empty. Length checks apply only on the
				// send-code path, and the server decides whether the code matches.
				if (mEtPhone.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(LoginWithIdentifyActivity.this,"请输入手机号", Toast.LENGTH_SHORT).show();
				}else if (mEtIdentify.getText().toString().equalsIgnoreCase("")){
					Toast.makeText(LoginWithIdentifyActivity.this,"验证码错误", Toast.LENGTH_SHORT).show();
				}else{
					//非空，去请求
					Log.i("sunhome","mEtPhone&&mEtIdentify are not null");
					if (flag == 1){
						String phone1 = UserInfoUtil.getCurUserMobliePhone(LoginWithIdentifyActivity.this);
						Log.i("sunhome", "the phone1 is " +phone1);
						// The same-number check is repeated at submit time because the phone field
						// can be edited after the code was sent.
						if (phone1.equalsIgnoreCase(mEtPhone.getText().toString())){
							Toast.makeText(LoginWithIdentifyActivity.this,"新号码和原号码相同，请重新输入", Toast.LENGTH_SHORT).show();
						}else{
							String authMark = UserInfoUtil.getCurUserAuthMark(LoginWithIdentifyActivity.this);
							int customerId = UserInfoUtil.getCurUserCustomerId(LoginWithIdentifyActivity.this);
							String str = WorldData.BaseHttp+"/MyService/changePhoneNumberAfterLogin?";
							// authMark and customerId come from UserInfoUtil, so this path needs a
							// signed-in user. The new phone and the code are URL-encoded through
							// encodeParam.
							str += "authMark="+encodeParam(authMark)+"&customerId="+customerId+"&newPhone="+encodeParam(mEtPhone.getText().toString()) + "&regCode=" +encodeParam(mEtIdentify.getText().toString()) ;
							modifyPhone(str);
						}
					}else if (flag == 3){
						//修改用户密码
						Intent it = new Intent(LoginWithIdentifyActivity.this, ModifyPasswordActivity.class);
						// The code entered here is passed on unchecked; ModifyPasswordActivity
						// submits it with the new password. Its result comes back through
						// onActivityResult with request code 1.
						it.putExtra("flag","3");
						it.putExtra("regCode",mEtIdentify.getText().toString());
						startActivityForResult(it,1);
					}else{
						//请求登录接口
						// If encoding fails, productor1 keeps the raw manufacturer text.
						String productor1 = ZHDeviceUtil.getPhoneProductor();
						try {
							productor1 = URLEncoder.encode(productor1,"UTF-8");
						} catch (UnsupportedEncodingException e) {
							Log.i("sunhome","e " +e.getMessage());
							e.printStackTrace();
						}

						int loaclVersionCode = ZHPackageUtil.getVersionCode(LoginWithIdentifyActivity.this);

						String str = WorldData.BaseHttp+"/MyRegistion/custRegistByIdNumberAndRegCode?";
						// login_equip_info is a '|'-joined triple of a fixed platform word, the
						// encoded manufacturer and the SDK value returned by
						// ZHDeviceUtil.getPhoneSdk(). The version code sent as ver is read from
						// the installed package.
						str += "idNumber="+encodeParam(mEtPhone.getText().toString()) + "&regCode=" +encodeParam(mEtIdentify.getText().toString()) + "&groupId=60&terminalMark="+ ZHDeviceUtil.getIMEI(LoginWithIdentifyActivity.this)
								+"&client_ip="+ZHDeviceUtil.getLocalIpAddress()+"&login_equip_info=andorid|"+productor1+"|"+ZHDeviceUtil.getPhoneSdk()+"&login_channel=2&ver="+loaclVersionCode;
						login(str);
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("sunhome", "the result is " + resultCode);
		// RESULT_OK from the child screen closes this one too. A result of 100 is instead passed
		// up to this screen's own caller with an empty Intent, so the caller can tell the two
		// outcomes apart.
		if (resultCode == RESULT_OK){
			LoginWithIdentifyActivity.this.finish();
		}
		if (resultCode == 100){
			Intent it = new Intent();
			setResult(100, it);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 绑定手机号
	 * @param str
	 */
	protected void modifyPhone(String str) {
		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(str, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int ret = arg0.getInt("ret");
					// A ret of -1 passes the server's desc text to checkRet so it can be shown.
					// Any other ret uses the overload without a message. A false return stops
					// handling before anything is stored.
					if (ret == -1 ){
						String data = arg0.getString("desc");
						if (!checkRet(ret , LoginWithIdentifyActivity.this ,data )){
							return;
						}
					}else{
						if (!checkRet(ret , LoginWithIdentifyActivity.this )){
							return;
						}
					}
					//设备上手机号
					editor.putString("phone", mEtPhone.getText().toString());
					editor.commit();
					Toast.makeText(LoginWithIdentifyActivity.this,"手机号码已更改", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					// RESULT_OK is set before the delayed finish, so the caller receives it
					// however the 300 ms delay is handled.
					finishWithDelay(300);
				} catch (JSONException e) {
					e.printStackTrace();
					LoginWithIdentifyActivity.this.showWarningDialog(LoginWithIdentifyActivity.this);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e("sunhome", "login" + arg0.getMessage(), arg0);
				LoginWithIdentifyActivity.this.showWarningDialog(LoginWithIdentifyActivity.this);
			}
		});
		// A network or HTTP failure reaches the error listener and shows the generic warning
		// dialog. A reply without a ret field shows the same dialog through the JSONException
		// branch.
		mQueue.add(jsonObjectRequest);
	}

	/**
	 * 请求验证码
	 * @param str
	 */
	protected void requestIdentify(String str) {
		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(str, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int ret = arg0.getInt("ret");
					if (ret == -1 ){
						String data = arg0.getString("desc");
						if (!checkRet(ret , LoginWithIdentifyActivity.this ,data )){
							return;
						}
					}else{
						if (!checkRet(ret , LoginWithIdentifyActivity.this )){
							return;
						}
					}
					String string = arg0.getString("data");
					Log.i("sunhome", "response:" + arg0);
					// Because of the final !isEmpty() test, any non-empty data string counts as
					// sent. Only an empty string shows the failure toast.
					if (string.contains("成功") || string.equalsIgnoreCase("success") || !string.isEmpty()){
						Toast.makeText(LoginWithIdentifyActivity.this,"验证码已发送", Toast.LENGTH_SHORT).show();
						// The countdown starts only after the server confirms, so a failed request
						// leaves the button clickable for an immediate retry.
						time.start();
					}else{
						Toast.makeText(LoginWithIdentifyActivity.this,"验证码发送失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.i("sunhome", e.getMessage());
					LoginWithIdentifyActivity.this.showWarningDialog(LoginWithIdentifyActivity.this);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e("sunhome", "login" + arg0.getMessage(), arg0);
				LoginWithIdentifyActivity.this.showWarningDialog(LoginWithIdentifyActivity.this);
			}
		});
		mQueue.add(jsonObjectRequest);
	}

	private void login(String str) {
		// The loading dialog is closed in each of the three callbacks, so no outcome of the
		// request leaves it on screen.
		showLoadingDlg();
		ZHHttpUtil.getInstance().request(str, null, new ZHHttpCallBack<LoginResultEntity>() {

			@Override
			public void onSuccess(ZHHttpResult zhResult, LoginResultEntity data) {
				closeLoadingDlg();
				// Login details are saved through UserInfoUtil before the push alias is set, and
				// result 101 is returned with status "true".
				UserInfoUtil.saveCurUserLoginResultInfo(LoginWithIdentifyActivity.this, data);
				int customerId = data.getCustomerId();
				// Push delivery is resumed first if it was stopped, then the alias is set to the
				// decimal customer id. For example, id 1024 becomes alias "1024".
				if(JPushInterface.isPushStopped(getApplicationContext())){
					JPushInterface.resumePush(getApplicationContext());
				}
				JPushInterface.setAlias(getApplicationContext(), customerId + "", null);
				Intent data1 = new Intent();
				data1.putExtra("status", "true");
				setResult(101, data1);
				OrderFragment.setRefresh();
				finish();
			}

			@Override
			public void onFail(ZHHttpResult zhResult, String msg) {
				closeLoadingDlg();
				showErrorToast(msg);
			}

			@Override
			public void onReloginAsked() {
				LogUtil.e(TAG, "login    onReloginAsked");
				closeLoadingDlg();
			}
		});
	}

	protected void login2(String str) {
		LogUtil.e(TAG, str);
		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(str, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int ret = arg0.getInt("ret");
					if (ret == -1 ){
						String data = arg0.getString("desc");
						// With ret -1, a desc containing "http" goes to showWaringDialog instead
						// of checkRet. Either way the method returns, so a -1 reply never reaches
						// the storage code.
						if (data.indexOf("http") > -1 ){
							showWaringDialog(LoginWithIdentifyActivity.this,data);
						}else{
							checkRet(ret , LoginWithIdentifyActivity.this ,data );
						}
						return;
					}else{
						if (!checkRet(ret , LoginWithIdentifyActivity.this )){
							return;
						}
					}
					JSONObject jo = arg0.getJSONObject("data");
					Gson gs = new Gson();
					CertifyInfo cerinfo = gs.fromJson(jo.toString(), CertifyInfo.class);
					int customerId = cerinfo.getCustomerId();
					String authId = cerinfo.getAuthMark();
					mName = cerinfo.getConsumerName();
					mPhone = cerinfo.getMobilePhone1();
					mHaddress = cerinfo.getContactAddress();
					mCard = cerinfo.getIdNumber();
					Log.i("sunhome", "certifyAccount customerId:" + customerId);
					// Values are buffered in both editors and committed together near the end. A
					// JSONException part-way leaves them uncommitted.
					editor.putInt("customerId", customerId);
					if(JPushInterface.isPushStopped(getApplicationContext())){
						JPushInterface.resumePush(getApplicationContext());
					}
					JPushInterface.setAlias(getApplicationContext(), customerId + "", null);
					editor.putString("authMark", authId);
					editor.putString("customerName", mName);
					editor.putInt("customerOldId", mOldId);
					editor.putString("customerPhone", mPhone);
					editor.putString("customerAddress", mHaddress);
					editor.putString("customerCard", mCard);
					// customerCard is also written to the "account" file, which is the value
					// initview prefills the next time this screen opens in sign-in mode.
					mSpEtAccount.putString("customerCard", mCard);
					mSpEtAccount.commit();
					editor.commit();
					Intent data = new Intent();
					data.putExtra("status", "true");
					setResult(101, data);
					OrderFragment.setRefresh();
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					LoginWithIdentifyActivity.this.showWarningDialog(LoginWithIdentifyActivity.this);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e("sunhome", "login" + arg0.getMessage(), arg0);
				LoginWithIdentifyActivity.this.showWarningDialog(LoginWithIdentifyActivity.this);
			}
		});
		mQueue.add(jsonObjectRequest);
	}

	protected void getDisabledInfo(String str) {
		Type listType = new TypeToken<LinkedList<DisabledInfo>>(){}.getType();
		Gson gs = new Gson();
		// The input must be a JSON array of DisabledInfo objects. An empty array makes
		// infos.get(0) throw IndexOutOfBoundsException before any field is set.
		LinkedList<DisabledInfo> infos = gs.fromJson(str,listType);
		DisabledInfo disinfo = infos.get(0);
		// Only the first element is used. Its id becomes mOldId, which login2 and certifyAccount
		// later store as customerOldId.
		mOldId = disinfo.getId();
		mName = disinfo.getName();
		mPhone = disinfo.getPhone();
		mHaddress = disinfo.getHaddress();
		mCard = disinfo.getCard();
	}

	protected void certifyAccount() {
		String str = WorldData.BaseHttp + "/MyRegistion/userRegist?";
		// The URL is built from the shared fields, which must already hold values. A null field is
		// encoded to null and appears in the URL as the text "null".
		str += "idNumber="+ encodeParam(mCard) + "&name=" + encodeParam(mName) + "&phone=" + encodeParam(mPhone) + "&Haddress=" + encodeParam(mHaddress)
				+ "&groupId=60&terminalMark="+ ZHDeviceUtil.getIMEI(LoginWithIdentifyActivity.this);
		Log.i("sunhome", "the url is " +str);
		mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(str, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					int ret = arg0.getInt("ret");
					if (!checkRet(ret , LoginWithIdentifyActivity.this )){
						return;
					}
					JSONObject jo = arg0.getJSONObject("data");
					Gson gs = new Gson();
					CertifyInfo cerinfo = gs.fromJson(jo.toString(), CertifyInfo.class);
					int customerId = cerinfo.getCustomerId();
					String authId = cerinfo.getAuthMark();
					Log.i("sunhome", "certifyAccount customerId:" + customerId);
					editor.putInt("customerId", customerId);
					if(JPushInterface.isPushStopped(getApplicationContext())){
						JPushInterface.resumePush(getApplicationContext());
					}
					JPushInterface.setAlias(getApplicationContext(), customerId + "", null);
					editor.putString("authMark", authId);
					editor.putString("customerName", mName);
					editor.putInt("customerOldId", mOldId);
					editor.putString("customerPhone", mPhone);
					editor.putString("customerAddress", mHaddress);
					// Unlike login2, this path does not store customerCard in either preference
					// file. It returns result 102 instead of 101.
					editor.commit();
					Intent data = new Intent();
					data.putExtra("status", "true");
					setResult(102, data);
					LoginWithIdentifyActivity.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
					LoginWithIdentifyActivity.this.showWarningDialog(LoginWithIdentifyActivity.this);

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e("sunhome", "certifyAccount" + arg0.getMessage(), arg0);
				LoginWithIdentifyActivity.this.showWarningDialog(LoginWithIdentifyActivity.this);
			}
		});
		mQueue.add(jsonObjectRequest);
	}


	/**
	 * Returns the UTF-8 form encoding of value, or the value unchanged if encoding throws. For
	 * example, "a b&c" becomes "a+b%26c".
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	protected void test(){
		String url = WorldData.BaseHttp + "/MyRegistion/comfirmLogin";
		Map<String,String> map = new HashMap<String,String>();
		// customerId is turned into a string so it fits the String-to-String map handed to
		// GsonRequest.
		String customerId = UserInfoUtil.getCurUserCustomerId(LoginWithIdentifyActivity.this)+"";
		String authMark = UserInfoUtil.getCurUserAuthMark(LoginWithIdentifyActivity.this);
		Log.i("sunhome", "test customerId:" + customerId);
		map.put("customerId",customerId);
		map.put("authMark",authMark);
		GsonRequest<CertifyInfo> certifyInfoQuest =
				new GsonRequest<CertifyInfo>(Request.Method.GET, url, CertifyInfo.class, map, new Response.Listener<CertifyInfo>() {
					@Override
					public void onResponse(CertifyInfo cerinfo) {
						Log.i("sunhome", "test:"+cerinfo.getCustomerId());
						LoginWithIdentifyActivity.this.finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Log.i("sunhome", "test onResponse"+arg0);
						LoginWithIdentifyActivity.this.showWarningDialog(LoginWithIdentifyActivity.this);
					}
				});

		// Tagging with TAG lets Volley cancel this request by tag, through the queue's cancelAll.
		certifyInfoQuest.setTag(TAG);
		VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue().add(certifyInfoQuest);
	}

	/**
	 * 定义颗粒TimeCount 继承CountDownTimer 重写 onTick方法 onFinish方法
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			// The total length and the interval are both given in milliseconds.
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtIdentify.setText("获取验证码");
			// Restores the label and makes the button clickable again once the countdown ends.
			// setEnabled is left alone, so the text watchers' setEnabled(true) does not change
			// what the countdown controls.
			mBtIdentify.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtIdentify.setClickable(false);
			// Integer division drops the leftover milliseconds. For example, 59999 ms left shows
			// "59秒". The button is made unclickable on every tick, so a new code cannot be
			// requested until onFinish runs.
			mBtIdentify.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
