/*
 * Response envelope: poster array in data, plus desc and ret strings.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * 海报列表接口的返回结果
 */
public class HaibaoHttpResult {

    // 业务数据
    public HaibaoMessage[] data;

    public String desc;

    public String ret;

}
