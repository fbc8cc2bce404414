// Stand-in for the yuntongxun IM error result.
package com.yuntongxun.ecsdk;

public class ECError {
    public static final int SUCCESS = 200;
    public static final int NOT_CONNECTED = -1;

    public final int errorCode;
    public final String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ECError{" + errorCode + ", " + errorMsg + "}";
    }
}
