// Stand-in for the yuntongxun recording failure.
package com.yuntongxun.ecsdk.exception;

public class ECRecordException extends Exception {
    public ECRecordException(String message) {
        super(message);
    }

    public ECRecordException(Throwable cause) {
        super(cause);
    }
}
