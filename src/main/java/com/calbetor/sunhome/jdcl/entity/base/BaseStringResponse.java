package com.calbetor.sunhome.jdcl.entity.base;

import android.text.TextUtils;

/**
 * An envelope whose data is a single string.
 */
public class BaseStringResponse extends BaseResponse {
    private String data;

    public boolean hasData() {
        return !TextUtils.isEmpty(data);
    }

    public String getData() {
        return data;
    }
}
