/*
 * Sends a login as a GET request whose URL carries the encoded username and password as path
 * segments, then logs either the parsed LoginInfoV2 or the Volley error.
 */
package com.calbetor.sunhome.jdcl.RESTful;

import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.calbetor.sunhome.jdcl.entity.LoginInfoV2;
import com.calbetor.sunhome.jdcl.utils.LogUtil;

public class LoginReq extends SimpleVolleyReq<LoginInfoV2> {

    protected static String TAG = "LoginReq";
    protected static String stageLoginURL = "http://203.0.113.10/index.php/interface/do_login/";

    public LoginReq(RequestQueue volleyQueue) {
        super(volleyQueue, TAG);
    }

    public void Login(String name, String pw){
        // Uri.encode escapes reserved characters, so a name like "a/b" becomes "a%2Fb" and cannot
        // add an extra path segment.
        String strUrl = stageLoginURL + "username/"
                + Uri.encode(name) + "/password/" + Uri.encode(pw);

        startRequest(strUrl, "cooki-none" ,false);
    }

    public void onResponse(LoginInfoV2 response) {
        //onResponse只会在后台加载完成之后运行

        LogUtil.d(TAG, response.toString());

        // A loginStatus of 1 counts as success, and both branches only log the raw JSON.
        if (response.loginStatus != 1) {
            LogUtil.i(TAG, response.rawMessageJsonObject.toString());
        } else {
            //登录成功后
            LogUtil.i(TAG, response.rawMessageJsonObject.toString());
        }
    }

    public void onErrorResponse(VolleyError error) {
        String debugstr = error.toString();
        LogUtil.d(TAG, debugstr);
    }
}
