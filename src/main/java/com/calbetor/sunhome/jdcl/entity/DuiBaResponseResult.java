package com.calbetor.sunhome.jdcl.entity;

/**
 * 签名的响应参数
 */
public class DuiBaResponseResult {
    // 真正的url
    public String dbredirect;
}
