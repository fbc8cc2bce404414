/*
 * Lets the user set a new password through one of two server calls, chosen by the "flag" extra.
 * Flag "2" shows layout1, asks for the old password and sends the ID number with the old and new
 * passwords. Flag "3" sends the "regCode" extra with the new password. The toolbar "保存" text
 * forwards its click to the hidden button, whose handler checks the fields, builds a query URL
 * with encoded values and calls modifyPassword. When the reply's ret is 0, the activity returns
 * result code 100 and finishes.
 */
package com.calbetor.sunhome.jdcl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calbetor.sunhome.jdcl.R;
import com.calbetor.sunhome.jdcl.utils.UserInfoUtil;
import com.calbetor.sunhome.jdcl.utils.VolleyHelper;
import com.calbetor.sunhome.jdcl.utils.WorldData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity{
	private  RequestQueue mQueue;
	TextView textLine=null;
	RelativeLayout layout1=null;
    EditText mEtOldPassword=null;
    EditText mEtNewPassword=null;
    EditText mEtNewPasswordRepeat=null;
    Button mBtModifyPassword=null;
    /**
     * Both come from the launching Intent and are null if the extra is absent; the
     * "2".equals(flag) and "3".equals(flag) checks do not throw on null.
     */
    String regCode="";
    String flag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        Intent it=getIntent();
        regCode=it.getStringExtra("regCode");
        flag=it.getStringExtra("flag");
        initView();
    }
    private void initView(){
        inittopview();
        setLlBackVisibility(true);
        setTitleText("修改密码");
    	textLine=(TextView) findViewById(R.id.textLine);
    	layout1=(RelativeLayout) findViewById(R.id.layout1);
        mEtOldPassword=(EditText) findViewById(R.id.et_old_password);
        mEtNewPassword=(EditText) findViewById(R.id.et_new_password);
        mEtNewPasswordRepeat=(EditText) findViewById(R.id.et_new_password_repeat);
    	mBtModifyPassword=(Button) findViewById(R.id.bt_modify_password);
    	// Only flag "2" shows layout1 and moves focus to the old-password field; for other flags
    	// that row keeps its layout visibility.
    	if("2".equals(flag)){
    		layout1.setVisibility(View.VISIBLE);
    		mEtOldPassword.requestFocus();
    	}
		LinearLayout llManageAddress=(LinearLayout) findViewById(R.id.ll_manage_address);
		llManageAddress.setVisibility(View.VISIBLE);
		TextView tvSave=(TextView) findViewById(R.id.tv_manage_address);
		tvSave.setText("保存");
		// The save text has no logic of its own: performClick runs the button's listener, so the
		// button stays hidden (GONE) yet remains the one place the checks live.
		tvSave.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				mBtModifyPassword.performClick();
			}
		});
		mBtModifyPassword.setVisibility(View.GONE);
		mBtModifyPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both new fields must be non-empty before they are compared; for example "abc"
				// and "abd" pass this check, fail the equality check, and no request is sent.
				if(mEtNewPassword.getText().toString().equalsIgnoreCase("")|| mEtNewPasswordRepeat.getText().toString().equalsIgnoreCase("")){
                	Toast.makeText(ModifyPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				}
				else{
					if(!mEtNewPassword.getText().toString().equals(mEtNewPasswordRepeat.getText().toString()))
	                    Toast.makeText(ModifyPasswordActivity.this, "两次密码输入不相同", Toast.LENGTH_SHORT).show();
	                else{
	                  String url = WorldData.BaseHttp;
		                if("2".equals(flag)){
		               	 // The old password is required only on the flag "2" path; return leaves
		               	 // the click handler before any URL is sent.
		               	 if(mEtOldPassword.getText().toString().equalsIgnoreCase("")){
		               		Toast.makeText(ModifyPasswordActivity.this, "请输入原密码", Toast.LENGTH_SHORT).show();
		               	    return;
		               	 }
		                 // Each value is URL-encoded so characters such as & or + in a password do
		                 // not split the query string; for example "a&b" is sent as "a%26b".
		                 url=url+"/MyRegistion/changePasswordByIdNumberAndOldPassword?idNumber="+
		                    encodeParam(UserInfoUtil.getCurUserCardId(ModifyPasswordActivity.this))+"&oldPassword="+encodeParam(mEtOldPassword.getText().toString())+
		                    "&newPassword="+encodeParam(mEtNewPassword.getText().toString());
		                }else if("3".equals(flag)){
		                	url=url+"/MyRegistion/changePasswordByRegCode?regCode="+encodeParam(regCode)+
		                    "&newPassword="+encodeParam(mEtNewPassword.getText().toString());
		                }
	                  modifyPassword(url);
	                 }
				}
			}
		});

    }
    
    /**
     * A null input returns null, which string concatenation writes into the URL as the text
     * "null". UTF-8 is a charset every Java platform must support, so the raw-value fallback in
     * the catch is not reached in practice.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    protected void modifyPassword(final String url) {
    	    	
        mQueue = VolleyHelper.getInstance(getApplicationContext()).getAPIRequestQueue();
    	
        // With a null JSON body, this Volley constructor issues a GET, so all parameters travel in
        // the URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
    		url,null,  
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {				
						int ret = response.getInt("ret");
						// A ret of -1 passes the server's "desc" text to checkRet; other values
						// use the two-argument form. A false result from checkRet stops handling
						// here.
						if(ret == -1){
							String desc = response.getString("desc");
							if(!checkRet(ret, ModifyPasswordActivity.this, desc))
								return;
						}else{
							//判断返回值
			            	if(!checkRet(ret,ModifyPasswordActivity.this)){				            		
			            		return;
			            	}
						}
						// Only ret 0 counts as success; a ret that checkRet accepts but that is
						// not 0 leaves the screen open with no message.
						if(ret == 0){
							Toast.makeText(ModifyPasswordActivity.this, "修改密码成功,请重新登录", Toast.LENGTH_SHORT).show();
					        Intent it=new Intent();
					        // The caller receives result code 100 with an empty Intent in its
					        // onActivityResult.
					        ModifyPasswordActivity.this.setResult(100, it);
					        ModifyPasswordActivity.this.finish();
					 	    Log.i("sunhome", "response:"+response);  
						}
					} catch (JSONException e) {
						// A reply without "ret", or a -1 reply without "desc", ends here and shows
						// the base-class warning dialog.
						e.printStackTrace();
						Log.i("sunhome", e.getMessage());
						showWarningDialog(ModifyPasswordActivity.this);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("sunhome", "login" + error.getMessage(), error);
					showWarningDialog(ModifyPasswordActivity.this);
				}
			});
    	
    	mQueue.add(jsonObjectRequest);
    }
}
