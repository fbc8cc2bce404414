/*
 * Generic response envelope with an int ret code, a total count, a description and a typed
 * payload.
 */
package com.calbetor.sunhome.jdcl.entity;

public class ResponseResult<T> {
    public int ret;
    public int total;
    public String desc;
    public T data;
}
