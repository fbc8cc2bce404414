/*
 * Signs a member in with a card number and password. The button handler checks that both fields
 * are filled, builds a GET URL carrying the credentials and device details, and login() sends it.
 * On success it saves the result, points push delivery at the customer id, sets refresh flags and
 * finishes with result code 101. A receiver, registered in onCreate and unregistered in onDestroy,
 * listens for the SDK connect broadcast. When that connection succeeds with error 200, it stores a
 * client user built from the saved customer id, reloads contacts and finishes the same way.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.common.utils.ECPreferenceSettings;
import com.yuntongxun.ecdemo.common.utils.ECPreferences;
import com.yuntongxun.ecdemo.common.utils.FileAccessor;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.core.ContactsCache;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.contact.ContactLogic;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.SunHomeApplication;
import com.calbetor.sunhome.jdcl.entity.LoginResultEntity;
import com.calbetor.sunhome.jdcl.fragment.OrderFragment;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.utils.ZHEncodeUtil;
import com.calbetor.sunhome.jdcl.utils.ZHDeviceUtil;
import com.calbetor.sunhome.jdcl.utils.ZHPackageUtil;

import java.io.InvalidClassException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 这里输入的是会员卡号和密码
 */
public class LoginWithPasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText mEtUser = null;//会员卡号
    EditText mEtPassword = null;//密码
    CheckBox mCbRememberAccount;
    /**
     * Read once per instance; saveAccount copies this key and the token below into the ClientUser.
     */
    String appkey = FileAccessor.getAppKey();
    String token = FileAccessor.getAppToken();
    ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
    /**
     * Created with the activity so that the same instance registered in onCreate is the one
     * unregistered in onDestroy.
     */
    private InternalReceiver receiver = new InternalReceiver();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        UserInfoUtil.clearCookie(this);
        initview();
        initEvents();
        // Paired with unregisterReceiver in onDestroy; the receiver reacts only to this one
        // action.
        registerReceiver(receiver, new IntentFilter(
                "com.yuntongxun.Intent_Action_SDK_CONNECT"));
    }

    /**
     * 用于控件的初始化
     */
    private void initview(){
        inittopview();
        setTitleText("登录");
        mEtUser = (EditText)findViewById(R.id.et_user);
        LogUtil.e(TAG,(UserInfoUtil.getCurUserCardId(this))+"null"); // 获取卡号
        // Pre-fills the card number field with the card id stored by UserInfoUtil, so the member
        // usually only types the password.
        mEtUser.setText(UserInfoUtil.getCurUserCardId(this));  // 显示到输入框中
        mEtPassword = (EditText)findViewById(R.id.et_password);
        mCbRememberAccount = (CheckBox)findViewById(R.id.cb_remember_account);
        //限制输入框的长度为18
        mEtUser.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }

    /**
     * 设置监听
     */
    private void initEvents(){
        findViewById(R.id.bt_login_with_password).setOnClickListener(this);
        findViewById(R.id.tv_login_with_identify).setOnClickListener(this);
        findViewById(R.id.tv_login_forget_password).setOnClickListener(this);
        mCbRememberAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e(TAG,"the checkbox is checked");
            }
        });
    }

    /**
     * 使用卡号以及密码到服务端验证
     * @param url URL
     */
    private void login(String url){
            showLoadingDlg() ;
        // Each of the three callbacks below closes the loading dialog opened just above, so none
        // of them leaves it showing.
        ZHHttpUtil.getInstance().request(url, null, new ZHHttpCallBack<LoginResultEntity>() {
            @Override
            public void onSuccess(ZHHttpResult result, LoginResultEntity data) {

                // Saved before anything else; saveAccount later reads the customer id back through
                // UserInfoUtil rather than from this response.
                UserInfoUtil.saveCurUserLoginResultInfo(LoginWithPasswordActivity.this,data);
                int customerId = data.getCustomerId();

                // Push is resumed if it was stopped, then the alias is set to the customer id as
                // text, e.g. 1234 becomes "1234"; the null callback means the alias result is not
                // checked.
                if(JPushInterface.isPushStopped(getApplicationContext())){
                    JPushInterface.resumePush(getApplicationContext());
                }

                // 登陆成功之后,修改别名
                JPushInterface.setAlias(getApplicationContext(), ""+customerId, null);
                TestActivity.refreshMsg = true;
                OrderFragment.setRefresh();
                closeLoadingDlg();
                // 101 is the success code this screen returns and also the code onActivityResult
                // forwards.
                setResult(101);
                LoginWithPasswordActivity.this.finish();
            }


            @Override
            public void onFail(ZHHttpResult result, String msg) {
                //输入错误,给出提示
                closeLoadingDlg();
                // Shows the server's failure message; the activity stays open so the member can
                // retry.
                showErrorToast(msg);

            }
            @Override
            public void onReloginAsked() {
                LogUtil.e(TAG,"login    onReloginAsked");
                // A relogin request only closes the dialog; no message is shown and the screen
                // stays.
                closeLoadingDlg();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG,"onActivityResult  resultCode = "+resultCode);
        // Switches on resultCode, not requestCode: both child screens are started with request
        // code 101, so any child that returns 101 counts as logged in, and its data is passed up
        // unchanged.
        switch (resultCode){
            case 101 :                 //当用户登录成功之后返回键不能返回到登录界面
                TestActivity.refreshMsg = true;
                setResult(101, data);
                finish();
                break;
        }
    }

    /**
     * 容联登录成功以后保存用户信息
     */
    private void saveAccount() throws InvalidClassException {
        // The id becomes the user id as text, e.g. 57 gives "57"; an existing ClientUser is
        // updated in place rather than replaced.
        int customerId = UserInfoUtil.getCurUserCustomerId(this);
        ClientUser user = CCPAppManager.getClientUser();
        if(user == null) {
            user = new ClientUser("" + customerId);
        }else{
            user.setUserId(""+customerId);
        }
        user.setAppToken(token);
        user.setAppKey(appkey);
        user.setLoginAuthType(mLoginAuthType);
        CCPAppManager.setClientUser(user);
        //缓存登录账号 保存登录名称和账户信息
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO,user.toString(),true);
        // Builds the contact list and writes the converted entries into the contacts table.
        ArrayList<ECContacts> objects = ContactLogic.initContacts() ;
        ContactSqlManager.insertContacts(ContactLogic.converContacts(objects));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_login_with_password :
                LoginWithPasswordBtnClicked();
                break;
            case R.id.tv_login_with_identify :
                LoginWithIdentifyBtnClicked();
                break;
            case R.id.tv_login_forget_password :
                forgetPasswordBtnClicked();
                break;
        }
    }


    /**
     * 重置密码,在这里跳转到输入身份证界面
     */
    private void forgetPasswordBtnClicked(){
        // Opens the same activity as identity-card login; only the action string differs, and that
        // screen is expected to branch on it.
        Intent itent = new Intent(LoginWithPasswordActivity.this,LoginWithIdentifyActivity.class);
        itent.setAction("com.calbetor.sunhome.jdcl.forgetpassword");
        startActivityForResult(itent,101) ;
    }

    /**
     * 跳转到身份证登录界面
     */
    private void LoginWithIdentifyBtnClicked(){
        Intent itent = new Intent(LoginWithPasswordActivity.this,LoginWithIdentifyActivity.class);
        itent.setAction("com.calbetor.sunhome.jdcl.LoginWithIdentifyActivity");
        startActivityForResult(itent,101) ;
    }

    /**
     * 输入会员卡号和密码进行登录
     */
    private void LoginWithPasswordBtnClicked(){
        // equalsIgnoreCase("") only matches an empty field; input made only of spaces passes and
        // is sent.
        if(mEtUser.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(this,"账号为空，请重新输入",Toast.LENGTH_SHORT).show();
        }else if(mEtPassword.getText().toString().equalsIgnoreCase("")){
            Toast.makeText(this,"密码为空，请重新输入",Toast.LENGTH_SHORT).show();
        }else{
            //获取到手机的品牌,华为,小米之类的
            String modelUTF8 = ZHDeviceUtil.getPhoneProductor();
            // If encoding throws, modelUTF8 keeps the unencoded brand from the line above, so the
            // URL is still built.
            try {
                modelUTF8 = URLEncoder.encode(ZHDeviceUtil.getPhoneProductor(),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.i("sunhome","e "+e.getMessage());
                e.printStackTrace();
            }
            int loaclVersionCode = ZHPackageUtil.getVersionCode(SunHomeApplication.getInstance());
            // Only the base address is logged, before the credential parameters are appended.
            String url = WorldData.BaseHttp + "/MyRegistion/custRegistByIdNumberAndPassword?";
            // 日志中只记录地址,不含密码等参数
            Log.e(TAG,"the url is "+url);
            // Appends the UTF-8-converted card number and password, fixed groupId 60 and
            // login_channel 2, and the IMEI and local IP. login_equip_info holds three
            // pipe-separated parts: a fixed prefix, the encoded brand and the SDK value.
            url += "idNumber="+ZHEncodeUtil.string2UTF8(mEtUser.getText().toString())+"&password="+ZHEncodeUtil.string2UTF8(mEtPassword.getText().toString()) +
                    "&groupId="+60+"&terminalMark="+ ZHDeviceUtil.getIMEI(this)+"&client_ip="+ZHDeviceUtil.getLocalIpAddress()
                    +"&login_equip_info=andorid|"+modelUTF8+"|"+ZHDeviceUtil.getPhoneSdk()+"&login_channel=2&ver="+loaclVersionCode;
            login(url);
        }
    }

    private class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an intent or action are ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            // -1 is only a default; the failure branch tests hasExtra, so a broadcast with no
            // error extra does nothing.
            int error = intent.getIntExtra("error", -1);
            //SDK连接状态
            if("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
                // Success needs both a CONNECT_SUCCESS state and error code 200; any other
                // combination goes to the failure branch.
                if(SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS
                        && error == 200) {
                    // A failure in saveAccount is only printed, so contacts are still reloaded and
                    // the screen still finishes.
                    try {
                        // 保存用户信息
                        saveAccount() ;
                    } catch (InvalidClassException e) {
                        e.printStackTrace() ;
                    }
                    // 重新加载联系人
                    ContactsCache.getInstance().load();
                    Intent result = new Intent();
                    result.putExtra("status", "true");
                    // Returns 101 with status "true", matching the code that onActivityResult and
                    // login() use.
                    LoginWithPasswordActivity.this.setResult(101, result);
                    TestActivity.refreshMsg = true;
                    OrderFragment.setRefresh();
                    // Announces the login to any other receiver listening for this action.
                    LoginWithPasswordActivity.this.sendBroadcast(new Intent("z.z.login"));
                    //销毁本界面
                    LogUtil.e(TAG,"容联sdk 登陆成功，即将返回") ;
                    closeLoadingDlg();
                    finish() ;
                }else{
                    if(intent.hasExtra("error")) {
                        LogUtil.e(TAG,"容联sdk 登陆失败，请稍后重试["+error+"]") ;
                        // An explicit -1 suggests wrong credentials. 100 is skipped, leaving the
                        // dialog open with no message, and every other code shows a generic retry
                        // message.
                        if(error == -1) {
                            closeLoadingDlg();
                            ToastUtil.showMessage("请检查账号密码是否正确"+"["+error+"]");
                        }else if(error != 100){
                            closeLoadingDlg();
                            ToastUtil.showMessage("登陆失败，请稍后重试" + "["+error+"]");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate; the receiver would otherwise stay
        // registered after this activity is gone.
        unregisterReceiver(receiver) ;
    }

}
