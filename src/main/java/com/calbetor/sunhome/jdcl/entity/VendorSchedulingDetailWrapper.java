package com.calbetor.sunhome.jdcl.entity;

import java.util.List;

/**
 * Envelope {ret, desc, data:[VendorSchedulingDetailOfDay]}, one element per day.
 */
public class VendorSchedulingDetailWrapper {
    private int ret;
    private String desc;
    private List<VendorSchedulingDetailOfDay> data;

    public int getRet() {
        return ret;
    }

    public List<VendorSchedulingDetailOfDay> getData() {
        return data;
    }
}
