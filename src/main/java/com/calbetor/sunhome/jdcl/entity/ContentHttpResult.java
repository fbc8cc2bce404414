/*
 * Response holding String status and msg plus an array of ContentMessage entries.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * 产品内容信息JSON Bean
 */
public class ContentHttpResult {

    public String status;
    public String msg;
    public ContentMessage[] message;

}
