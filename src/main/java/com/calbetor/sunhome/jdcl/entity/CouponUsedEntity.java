/*
 * Data holder for a coupon as offered to or held by a user. It adds couponStatus, orderId and
 * useDate to the usual coupon fields. buildDumyData returns a fixed sample list built in code.
 */
package com.calbetor.sunhome.jdcl.entity;

import java.util.ArrayList;
import java.util.List;

public class CouponUsedEntity {
    public String couponGrantId;//:"优惠券ID"
    public int useMode;//:"组合优惠券使用方式 1 为多张优惠券同时使用 2 为多张优惠券依次使用",
    public String couponName;//:"优惠券名称",
    public int couponPrice;//:"优惠券金额",
    public int unUsedNum=0;//:"用户可领取数量",
    public int minimumOrderAmount;//:"最低订单金额",
    /**
     * startTime and endTime start as non-null empty strings, so string methods on them do not
     * throw before a value is assigned.
     */
    public String startTime="";//:"优惠券开始时间,限使用时间(商品及天数) 领取时间限时不用这个字段",
    public String endTime="";//:"优惠券结束时间,需要限时不用这个字段",

    public int serviceId;     //优惠券适应的服务id，0 标识通用
    public String serviceName;

    /**
     *  Added for my coupon
     *  优惠券的使用状态 0 老规则 ， 1代表已使用，也代表下架了， 2 代表已领取
     */
    public int couponStatus;
    /**
     *  订单号
     */
    public String orderId;
    /**
     * 使用日期
     */
    public String useDate;

    /**
     * Returns a new list of three coupons with only the name, price 20 and minimum order 200 set.
     * couponStatus, useMode and serviceId stay 0, unUsedNum keeps its initial 0, and orderId and
     * useDate stay null.
     */
    public static List<CouponUsedEntity> buildDumyData() {
        ArrayList<CouponUsedEntity> mlist = new ArrayList<>();
        try {
            CouponUsedEntity ety = new CouponUsedEntity();
            ety.couponName = "轻松家店在优惠券";
            ety.couponPrice = 20;
            ety.minimumOrderAmount = 200;
            mlist.add(ety);

            ety = new CouponUsedEntity();
            ety.couponName = "轻松家店在优惠券";
            ety.couponPrice = 20;
            ety.minimumOrderAmount = 200;
            mlist.add(ety);

            ety = new CouponUsedEntity();
            ety.couponName = "巴拉巴拉店的优惠券";
            ety.couponPrice = 20;
            ety.minimumOrderAmount = 200;
            mlist.add(ety);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mlist;
    }
}
