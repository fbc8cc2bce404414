// Stand-in for the yuntongxun demo IM account of the signed-in user.
package com.yuntongxun.ecdemo.core;

import com.yuntongxun.ecsdk.ECInitParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientUser {
    private String userId;
    private String appKey;
    private String appToken;
    private String password;
    private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
    }

    /** The account as stored in the preferences (no password or token). */
    @Override
    public String toString() {
        try {
            return new JSONObject().put("userId", userId).put("appKey", appKey)
                    .put("loginAuthType", loginAuthType.name()).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
