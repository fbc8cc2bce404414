/*
 * Holds the base addresses and endpoint strings that the app's requests are built from, plus a
 * pseudo-scheme prefix for local bundled data. Release and debug hosts are declared side by side,
 * and the public API fields start from the release values.
 */
package com.calbetor.sunhome.jdcl.RESTful;

public class ConstantUrl {


    public static final String LOCAL_FILE_BASE_END_POINT = "raw://";
    public static final String LOCAL_NEWS_FILE = LOCAL_FILE_BASE_END_POINT + "news_list_data";


    /**
     * 链接
     */
    private static final String URL_HOST_RELEASE = "http://app.example";
    private static final String URL_HOST_DEBUG = "http://app-test.example";
    private static String URL_HOST = URL_HOST_RELEASE;
    /**
     * Computed once during class initialization, so reassigning URL_HOST later does not change
     * this prefix or any endpoint built from it.
     */
    private static final String URL_PREFIX = URL_HOST + "/health";

    /**
     * 快讯
     */
    public static final String NEWS_RELEASE = "http://news.example/agedservice/ssh/";
    public static final String NEWS_DEBUG = "http://news-test.example/agedservice/ssh/";

    /**
     * 地图
     */
    private static final String LOCATION_URL_RELEASE = "http://location.example/servicepersonal/ssh/";
    private static final String LOCATION_URL_DEBUG = "http://location.example/servicepersonal/ssh/";

    public static String API_NEWS = NEWS_RELEASE;

    public static String API_LOCATION  = LOCATION_URL_RELEASE;

    /**
     * 登录
     */
    public static final String AUTH_LOGIN = URL_PREFIX +"/MyRegistion/custRegistByIdNumberAndPassword?";

    /**
     * 查询服务类别
     */
    public static final String QRY_CDPF_CATE_CLASS = URL_PREFIX + "/Supplier/qryCDPFCateclass";


}
