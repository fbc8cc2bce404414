package com.calbetor.sunhome.jdcl.entity;

/**
 * One bookable time slot. Times are "yyyy-MM-dd HH:mm:ss"; price is in fen (1/100 yuan); isOrder is 0
 * while the user has not booked the slot.
 */
public class VendorSchedulingDetail {
    private int id;
    private String startTime;
    private String endTime;
    private int totalNum;
    private int remainNum;
    private int price;
    private int isOrder;

    public int getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public int getPrice() {
        return price;
    }

    public int IsOrder() {
        return isOrder;
    }
}
