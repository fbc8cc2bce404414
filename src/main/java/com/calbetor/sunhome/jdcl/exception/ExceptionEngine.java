/*
 * Turns any Throwable from a request into an ApiException that carries an int code and a
 * user-facing Chinese message, keeping the original as the cause. handleException tests the type
 * in a fixed order and returns from the first match. HTTP failures, server-reported errors,
 * parsing failures, refused connections, missing permission and unknown hosts each get their own
 * code, and everything else becomes UNKNOWN.
 */
package com.calbetor.sunhome.jdcl.exception;

import com.google.gson.JsonParseException;
import com.calbetor.sunhome.jdcl.utils.LogUtils;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionEngine {

    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;
    /**
     * These HTTP status constants only label switch cases; every one of them leads to the same
     * message.
     */
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;


    public static ApiException handleException(Throwable e) {
        ApiException ex;
        LogUtils.i("zl","ExceptionEngine handleException");
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ApiException(e, ERROR.HTTP_ERROR);
            // All listed cases fall through to default, so any status, such as 404 or 500, yields
            // code 1003 and "网络错误"; the HTTP status itself is not kept as the code.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                case FORBIDDEN:
                case NOT_FOUND:
                case REQUEST_TIMEOUT:
                case GATEWAY_TIMEOUT:
                case INTERNAL_SERVER_ERROR:
                case BAD_GATEWAY:
                case SERVICE_UNAVAILABLE:
                default:
                    ex.setDisplayMessage("网络错误");  //均视为网络错误
                    break;
            }
            return ex;

        } else if (e instanceof ServerException) {    //服务器返回的错误
            LogUtils.i("zl", "服务器返回的错误");
            ServerException resultException = (ServerException) e;
            // The server's own code and message are passed through unchanged, so codes from this
            // branch do not come from the ERROR table.
            ex = new ApiException(resultException, resultException.getCode());
            ex.setDisplayMessage(resultException.getMsg());
            return ex;

        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and java.text parse failures all map to 1001.
            ex = new ApiException(e, ERROR.PARSE_ERROR);
            ex.setDisplayMessage("解析错误");            //均视为解析错误

            return ex;

        } else if (e instanceof ConnectException) {
            ex = new ApiException(e, ERROR.NETWORD_ERROR);
            ex.setDisplayMessage("连接失败");  //均视为网络错误

            return ex;

        } else if (e instanceof SecurityException) {
            ex = new ApiException(e, ERROR.PERMISSION_ERROR);

            ex.setDisplayMessage("缺少网络权限");  //均视为网络权限

            return ex;

        } else if (e instanceof UnknownHostException) {
            LogUtils.i("zl", "ExceptionEngine handleException UnknownHostException");
            LogUtils.i("zl", "ExceptionEngine ex setdisplaymessage 无法解析主机");
            // UnknownHostException is not a ConnectException, so a failed host lookup reaches this
            // branch and gets 1005.
            ex = new ApiException(e, ERROR.UNKNOWNHOST_ERROR);

            ex.setDisplayMessage("无法解析主机");  //均视为解析主机

            return ex;

        } else {

            // Any other type lands here with code 1000, and so does a null argument, since
            // instanceof is false for null.
            ex = new ApiException(e, ERROR.UNKNOWN);
            ex.setDisplayMessage("未知错误");          //未知错误
            return ex;
        }
    }


    /*约定异常*/
    class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        public static final int HTTP_ERROR = 1003;

        /**
         * 网络权限
         */
        public static final int PERMISSION_ERROR = 1004;

        /**
         * 无法解析主机
         */
        public static final int UNKNOWNHOST_ERROR = 1005;
    }

}
