// Stand-in for the yuntongxun SDK result encoding: a service call answers a small JSON string.
package com.yuntongxun.ecsdk.core;

public final class ResultCodes {
    public static final int OK = 200;

    public static String error(int code) {
        return "{\"code\":" + code + "}";
    }

    public static String result(int value) {
        return "{\"code\":" + OK + ",\"result\":" + value + "}";
    }
}
