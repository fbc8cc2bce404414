package com.calbetor.sunhome.jdcl.utils;

/**
 * Result codes screens hand back through setResult.
 */
public class Constants {
    // 退出登录
    public static final int logout = 21;
    // 地图选点返回的地址 (callers test resultCode 20)
    public static final int clientAddress = 20;
}
