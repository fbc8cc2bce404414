/*
 * Models a login response parsed by Gson. The payload under "message" stays an untyped object and
 * becomes a typed DisabledInfo list only on demand. getUserInfos serializes that object back to
 * JSON, parses it again with a TypeToken, and caches the list in userInfos.
 */
package com.calbetor.sunhome.jdcl.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LoginInfoV2 {
    //服务端正常状态码
    public static final int STATUS_OK = 1;

    @SerializedName("status")
    public int loginStatus;

    /**
     * Because the declared type is Object, Gson fills this with generic maps or lists rather than
     * DisabledInfo instances.
     */
    @SerializedName("message")
    public Object rawMessageJsonObject;

    @SerializedName("msg")
    public String loginMsg;

    protected List<DisabledInfo> userInfos;

    public List<DisabledInfo> getUserInfos() {
        List<DisabledInfo> ret = null;
        if (loginStatus != STATUS_OK) {
            //当login 非正常返回的时候，不能读取userInfo.
            ret = null;
        } else if (userInfos != null) {
            //有缓存值返回缓存值
            ret = userInfos;
        } else {
            // The anonymous TypeToken subclass keeps the generic element type that erasure would
            // otherwise drop.
            Type type = new TypeToken<ArrayList<DisabledInfo>>() {}.getType();
            Gson gson = new Gson();
            // A missing message when status is 1 yields a null result here.
            userInfos = gson.fromJson(gson.toJson(rawMessageJsonObject), type);
            //cache 第一次查询的信息.
            ret = userInfos;
        }
        // If the parse yields null, nothing is cached, so every later call parses again.
        return ret;
    }
}
