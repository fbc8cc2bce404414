/*
 * Static constants for the whole app: the server roots and the URLs derived from them, top-level
 * menu ids, catalogue type codes, paging sizes, user-facing hint texts, one shared bitmap cache
 * and a table of endpoint names. The Get...URL methods build request URLs by appending a path and
 * query string to BaseHttp, so they follow whichever root BASE_URL selects. The constants are set
 * when the class initializes, and the URL methods only concatenate strings.
 */
package com.calbetor.sunhome.jdcl.utils;

import com.calbetor.sunhome.jdcl.entity.VolleyBitmapCache;

import java.util.HashMap;
import java.util.Map;

public class WorldData {

    //********************************************地址管理开始************************************************
    private static final String BASE_RUL_DEBUG = "http://api-test.example/";
    private static final String BASE_RUL_RELEASE = "http://api.example/";
    private static final String BASE_WEB_HTML_DEBUG = "http://web-test.example/";
    private static final String BASE_WEB_HTML_RELEASE = "http://web.example/";

    /**
     * These two lines select the release roots. Pointing them at the debug constants also moves
     * BaseHttp and UPLOAD_FILE. All of these are compile-time constant strings that the compiler
     * inlines into callers, so classes that use them must be recompiled after a change.
     */
    public static final String BASE_URL = BASE_RUL_RELEASE;
    public static final String BASE_WEB_URL = BASE_WEB_HTML_RELEASE;
    /**
     * The upload endpoint hangs off the web root, not BaseHttp.
     */
    public static final String UPLOAD_FILE = BASE_WEB_URL + "agedservice/MultiFileUploadServlet";

    /**
     * This fixed host is not affected by the release or debug switch above.
     */
    public static final String ServerHttp = "http://203.0.113.10";

    /**
     * BASE_URL ends in a slash and every builder path begins with one. A built URL therefore reads
     * root, then "health", then the path, such as "/MyService/qryOrders?...".
     */
    public static final String BaseHttp = BASE_URL + "health";
    //********************************************地址管理结束************************************************

    //********************************************一级菜单开始************************************************
    public static final int Id_ConsultService = 1;        //咨询服务
    public static final int Id_AuxToolService = 5;        //便民工具
    public static final int Id_MyAffairs = 188;           //我的服务
    public static final int Id_MessageBoard = 180;        //我要留言
    public static final int Id_PersonalInfo = 189;        //个人信息
    //********************************************一级菜单结束************************************************
    // 加载失败提示
    public static final String loadFailHint = "网络不给力，请稍后再试";
    // 加载等待提示
    public static final String loadHint = "正在努力加载中";

    // Volley 图片缓存
    public static final VolleyBitmapCache volleyBc = new VolleyBitmapCache();

    //********************************************目录级别开始*************************************************
    public static final int CataType_0_NoCare = 0;        //目录不关心 - 不再使用
    public static final int CataType_1_Yuyue = 1;        //预约目录 - 方案中的目录
    public static final int CataType_2_Article = 2;    //文章目录 - 方案中的目录

    public static final int CataType_3_WoyaoBaoan = 3;   // 我要保安
    public static final int CataType_4_CompatitionApply = 4;   // 赛事报名(比赛结果)
    public static final int CataType_5_JobInfo = 5;   // 职位招聘(入职证明)
    public static final int CataType_6_JobApplyRegister = 6;   // 应聘登记(个人简历)
    public static final int CataType_7_TrainApply = 7;   // 报名培训(康复评估)
    public static final int CataType_8_LipeiChaxun = 8;   // 理赔查询
    public static final int CataType_9_AuxDeviceQualificationApply = 9;   // 残联辅具资格申请
    public static final int CataType_10_AuxDeviceAdapterApply = 10;// 残联辅具适配申请

    //********************************************目录级别结束************************************************

    //********************************************其他**************************************************
    public static final int YELP_PAGE_SIZE = 100;
    /**
     * ORDER_PAGE_SIZE sets pageSize in every order-list builder below. GetVendorYelps takes its
     * page size as a parameter instead.
     */
    public static final int ORDER_PAGE_SIZE = 15;
    /**
     * The map is filled once at class load by the initializer block of an anonymous HashMap
     * subclass.
     */
    public static final Map<String, String> HttpMap = new HashMap<String, String>() {{
        put("Supplier", "qryCategory");
        put("BaseData", "qryNearbySupplier");
        put("BaseData", "qrySupply");
        put("BaseData", "qrySupplierAppraisal");
        put("BaseData", "qryProvince");
        put("BaseData", "qryCity");
        put("BaseData", "qryDistrict");
        put("BaseData", "qrySupServiceSummaryBySupIdAndTypeId");
        put("BaseData", "qrySupServiceDetailBySupIdAndDateAndTypeId");
        put("MyRegistion", "sendCode");
        put("MyRegistion", "userRegist");
        put("MyRegistion", "userLoginOut");
        put("MyService", "qryCustomerArea");
        put("MyService", "addCustomerArea");
        put("MyService", "editCustomerArea");
        put("MyService", "delCustomerArea");
        put("MyService", "orderBookingApeal");
        put("MyService", "qryBookingOrderDetail");
        put("MyService", "qryOrders");
        put("MyService", "evaluate");
        put("MyService", "qryOrderTrack");
        //服务商
        put("MyRegistion", "supplyRegist");
        put("MyRegistion", "supplyLoginOut");
        put("SupplyWork", "qryOrders");
        put("SupplyWork", "qryBookingOrderDetail");
        put("SupplyWork", "supStart");
        put("SupplyWork", "supArrive");
        put("SupplyWork", "supComplete");
        put("SupplyWork", "querySupService");
        put("SupplyWork", "qrySupServiceDetailBySupIdAndTypeId");
        put("SupplyWork", "modStorageAndPriceByDetailId");
        put("SupplyWork", "supConfirm");
        put("SupplyWork", "supCancel");
    }};
    //********************************************其他**************************************************

    //********************************************获取接口地址**************************************************

    //获取可获取的优惠券信息
    public static String GetUnusedCouponsURL (String uid, String authMark) {
        // The used and unused coupon URLs carry the same authMark and customerId parameters and
        // differ only in path.
        String value = "/MyService/queryUserCouponInfo?authMark=" + authMark + "&customerId=" + uid;
        return BaseHttp + value;
    }

    //获取已有的优惠券信息
    public static String GetUsedCouponsURL (String uid, String authMark) {
        String value = "/MyService/qryUsedCouponsByCustId?authMark=" + authMark + "&customerId=" + uid;
        return BaseHttp + value;
    }

    public static String GetOrderURL (String uid, String authMark, String orderStates, int pageNum) {
        // Example: uid "12" and pageNum 2 give BaseHttp +
        // "/MyService/qryOrders?authMark=…&customerId=12&orderStates=…&pageNum=2&pageSize=15".
        String value = "/MyService/qryOrders?" + "authMark=" + authMark + "&customerId=" + uid + "&orderStates=" + orderStates + "&pageNum=" + pageNum + "&pageSize=" + ORDER_PAGE_SIZE;
        return BaseHttp + value;
    }

    public static String GetActivitiesOrderURL (String uid, String authMark, String phoneNumber, int pageNum) {
        // phoneNumber is sent alongside customerId, with the same paging as the order list.
        String value = "/MyService/queryActivityOrder?" + "authMark=" + authMark + "&customerId=" + uid + "&phoneNumber=" + phoneNumber + "&pageNum=" + pageNum + "&pageSize=" + ORDER_PAGE_SIZE;
        return BaseHttp + value;
    }

    public static String GetInsuranceOrderURL (String uid, String authMark, String orderStates, int pageNum) {
        String value = "/MyService/qryInsurance?" + "authMark=" + authMark + "&customerId=" + uid + "&pageNum=" + pageNum + "&pageSize=" + ORDER_PAGE_SIZE;
        return BaseHttp + value;
    }

    public static String GetVendorYelps (String vid, int pageNum, int pageSize) {
        // vid is sent as serviceListID, and the caller chooses pageSize.
        String value = "/BaseData/qrySupplierAppraisal?" + "serviceListID=" + vid + "&pageNum=" + pageNum + "&pageSize=" + pageSize;
        return BaseHttp + value;
    }

    public static String GetCancelOrderURL (String customerId, String authMark, String orderId, String reason) {
        // comefrom=3 is the code that Utils.getInsuranceComeFrom labels as the Android phone app.
        String value = "/MyService/custCancel?authMark=" + authMark + "&customerId=" + customerId + "&orderId=" + orderId + "&reason=" + reason + "&comefrom=3";
        return BaseHttp + value;
    }

    /**
     * This address is fixed and sits outside BASE_URL, so switching between release and debug
     * roots does not change it.
     */
    public static String GetUpdateInforURL () {
        // 更新信息地址
        return "http://update.example/SunHomeJdclApk.info";
    }

    /**
     * This one is fixed too, and points at a local-network host rather than any root above.
     */
    public static String GetDebugApkURL () {
        //测试版更新地址
        return "http://192.168.0.169:8080/sunhome.apk";
    }

    public static String GeSupServiceDetailURL (String supId, String authMark, String typeId) {
        // The request goes to the SupplyWork group, listed under the supplier-side entries of
        // HttpMap, and carries supId and typeId.
        String value = "/SupplyWork/qrySupServiceDetailBySupIdAndTypeId?supId=" + supId + "&authMark=" + authMark + "&typeId=" + typeId;
        return BaseHttp + value;
    }

}
