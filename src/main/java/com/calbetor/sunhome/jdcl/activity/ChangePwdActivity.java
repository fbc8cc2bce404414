/*
 * Lets the signed-in user change the password through three masked fields; the top bar's "保存"
 * button calls changePwd. changePwd validates the fields locally, then posts the old and new
 * password with the customer id and auth mark from UserInfoUtil through ZHHttpUtil. On server
 * success it broadcasts a reset action, finishes, and opens the password login screen. When the
 * server asks for a new login it shows the login dialog, and a result with code 101 delivered to
 * onActivityResult repeats the change after two seconds.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;

import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpCallBack;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpResult;
import com.calbetor.sunhome.jdcl.RESTful.util.ZHHttpUtil;
import com.calbetor.sunhome.jdcl.utils.LogUtil;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.WorldData;
import com.calbetor.sunhome.jdcl.views.UIEditTextWithDelete;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity{

    private UIEditTextWithDelete mOriginPwdEt;
    private UIEditTextWithDelete mNewPwdEt;
    private UIEditTextWithDelete mNewPwd2Et;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        inittopview();
        setTitleText("修改密码");
        setRightTvText("保存");
        mOriginPwdEt = (UIEditTextWithDelete)findViewById(R.id.id_origin_pwd_et);
        mNewPwdEt = (UIEditTextWithDelete)findViewById(R.id.id_new_pwd_et);
        mNewPwd2Et = (UIEditTextWithDelete)findViewById(R.id.id_new_pwd2_et);
        // The password variation masks the typed text in all three fields.
        mOriginPwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNewPwdEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNewPwd2Et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void onRightClicked() {
        super.onRightClicked();
        LogUtil.e(TAG, "onRightClicked");
        changePwd();
    }

    /**
     * Checks run in order and the first failure toasts and returns, so only one error shows and no
     * request is sent; whitespace-only input is not empty and passes.
     */
    private void changePwd(){
        String orginPwd = mOriginPwdEt.getText().toString();
        if(TextUtils.isEmpty(orginPwd)){
            showErrorToast("请填写原始密码");
            return;
        }
        String newPwd = mNewPwdEt.getText().toString();
        if(TextUtils.isEmpty(newPwd)){
            showErrorToast("请填写新密码");
            return;
        }

        String newPwd2 = mNewPwd2Et.getText().toString();
        if(TextUtils.isEmpty(newPwd2)){
            showErrorToast("请填写确认新密码");
            return;
        }

        // Exact, case-sensitive match is required; "abc1" and "abc1 " are rejected.
        if(!newPwd.equals(newPwd2)){
            showErrorToast("两次输入的密码不一致");
            return;
        }

        // Each of the three callbacks below closes this dialog before acting.
        showLoadingDlg();
        String url = WorldData.BaseHttp + "/MyRegistion/modifyPassword";

        Map<String, String> params = new HashMap<String, String>();
        // The "" + prefix turns whatever the getter returns into a String for the params map.
        params.put("customerId", "" + UserInfoUtil.getCurUserCustomerId(this));
        params.put("authMark", "" + UserInfoUtil.getCurUserAuthMark(this));
        params.put("oldPassword", orginPwd);
        // The confirmation field is never sent; it is only compared locally.
        params.put("newPassword",newPwd);
        ZHHttpUtil.getInstance().request(url, params, new ZHHttpCallBack<Object>() {
            @Override
            public void onSuccess(ZHHttpResult result, Object data) {
                closeLoadingDlg();
                // onSuccess means a reply arrived; result.isSuccess() decides whether the change
                // took effect, otherwise the server's description is shown.
                if(result.isSuccess()){
                    sendBroadcast(new Intent("com.calbetor.sunhome.jdcl.RESET_PWD_OK"));
                    showSuccessToast(result.getDesc());
                    finish();
                    goToActivity(LoginWithPasswordActivity.class);
                }else{
                    showErrorToast(result.getDesc());
                }
            }

            @Override
            public void onFail(ZHHttpResult result, String msg) {
                closeLoadingDlg();
                showErrorToast(msg);
            }

            @Override
            public void onReloginAsked() {
                closeLoadingDlg();
                showLoginDailog(ChangePwdActivity.this);
            }
        } );
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is ignored, and after 2000 ms the retry reads whatever the fields still
        // contain.
        if(resultCode==101){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNomalToast("正在修改密码");
                    changePwd();
                }
            },2000);
        }

    }
}
