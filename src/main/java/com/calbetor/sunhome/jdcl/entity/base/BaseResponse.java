package com.calbetor.sunhome.jdcl.entity.base;

/**
 * The {ret, desc} part of the main API's envelope; subclasses add their own data.
 */
public class BaseResponse extends BaseBean {
    protected int ret;
    protected String desc;

    public boolean isSuccess() {
        return ret == 0;
    }

    public int getRet() {
        return ret;
    }

    public String getDesc() {
        return desc;
    }
}
