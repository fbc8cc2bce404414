/*
 * Generic response envelope with an int code, a message and untyped data.
 */
package com.calbetor.sunhome.jdcl.entity;

public class CommonWraper {

    public int ret;
    public String desc;
    public Object data;

    // 是否成功
    public boolean isSuccess() {
        // Only a ret of 0 counts as success; any other value, such as 1 or -1, yields false.
        return (0 == ret) ? true : false;
    }
}
