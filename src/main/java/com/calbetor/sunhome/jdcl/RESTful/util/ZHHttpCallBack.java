package com.calbetor.sunhome.jdcl.RESTful.util;

public abstract class ZHHttpCallBack<T> {

    /**
     * 成功的时候 （成功是指 登录成功，但是服务器返回的是错误码，请注意！！！）
     * @param result
     */
    public abstract void onSuccess(ZHHttpResult result, T data);

    /**
     * 失败 volley 的返回
     * @param result
     */
    public abstract void onFail(ZHHttpResult result, String msg);

    /**
     * 请再次登录
     */
    public void onReloginAsked() {
    }
}
