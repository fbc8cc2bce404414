/*
 * Checked exception that wraps an underlying cause together with an int error code and a display
 * message; both setting and reading the message log it under the "zl" tag.
 */
package com.calbetor.sunhome.jdcl.exception;

import com.calbetor.sunhome.jdcl.utils.LogUtils;

public class ApiException extends Exception {
    private int code;
    /**
     * Stays null until setDisplayMessage is called.
     */
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;

    }

    public void setDisplayMessage(String msg) {
        LogUtils.i("zl", "ApiException setDisplayMessage displaymessage is " + msg);
        this.displayMessage = msg;
    }

    public String getDisplayMessage() {
        LogUtils.i("zl", "ApiException getDisplayMessage displaymessage is " + this.displayMessage);
        return this.displayMessage;
    }

    public int getCode() {
        return code;
    }
}
