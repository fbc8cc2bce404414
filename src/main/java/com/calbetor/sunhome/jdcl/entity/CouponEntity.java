/*
 * Data holder for one coupon: ids, usage mode, amounts, the remaining count, and start and end
 * times. Amounts and counts are ints, while the times are kept as Strings. buildDumyData returns a
 * fixed sample list built in code.
 */
package com.calbetor.sunhome.jdcl.entity;

import java.util.ArrayList;
import java.util.List;

public class CouponEntity  {
    public int couponType;//:"类型",
    public String couponGrantId;//:"优惠券ID",
    public int useMode;//:"组合优惠券使用方式 1 为多张优惠券同时使用 2 为多张优惠券依次使用",
    public int serviceId;//:"适应服务的产品ID",
    public int custId;//:"客户ID",
    public int grantCount;//:"发放数量",
    public int unUsedNum;//:"用户未使用数量",
    public String endTime;//:"优惠券到期时间",
    public int minimumOrderAmount;//:"最低订单金额",
    public String couponName;//:"优惠券名称",
    public int couponPrice;//:"优惠券金额",
    public String endUseDate;//:"优惠券使用终止日期, 限领取时间时 不需要这个字段",
    public String startUseDate;//:"优惠券使用开始日期, 限领取时间时 不需要这个字段",
    public String startTime;//:"优惠券开始时间, 限使用时间(商品及天数) 不需要这个字段"

    /**
     * Returns a new list of three coupons, the first two identical, each with price 20, minimum
     * order 200 and start and end use dates. Every other field keeps its default of 0 or null, so
     * couponType, serviceId and unUsedNum all read as 0.
     */
    public static List<CouponEntity> buildDumyData() {
        ArrayList<CouponEntity> mlist = new ArrayList<>();
        try {

            CouponEntity ety = new CouponEntity();
            ety.couponName = "轻松家店在优惠券";
            ety.couponPrice = 20;
            ety.minimumOrderAmount = 200;
            ety.startUseDate = "2015.04.01";
            ety.endUseDate = "2015.10.02";
            mlist.add(ety);

            ety = new CouponEntity();
            ety.couponName = "轻松家店在优惠券";
            ety.couponPrice = 20;
            ety.minimumOrderAmount = 200;
            ety.startUseDate = "2015.04.01";
            ety.endUseDate = "2015.10.02";
            mlist.add(ety);

            ety = new CouponEntity();
            ety.couponName = "巴拉巴拉店的优惠券";
            ety.couponPrice = 20;
            ety.minimumOrderAmount = 200;
            ety.startUseDate = "2015.04.01";
            ety.endUseDate = "2015.10.02";
            mlist.add(ety);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mlist;
    }
}
