package com.calbetor.sunhome.jdcl.entity;

/**
 * One day of a supplier's schedule: the date, its price range and the places left.
 */
public class VendorSchedulingSummary {
    private String date;
    private double maxPrice;
    private double minPrice;
    private int remainNum;
    private int serviceListId;

    public String getDate() {
        return date;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public int getServiceListId() {
        return serviceListId;
    }
}
