/*
 * Read-only. data is null if the reply leaves it out, and ret reads 0 when it is absent.
 */
package com.calbetor.sunhome.jdcl.entity;

import java.util.List;

/**
 * Envelope {ret, desc, data:[VendorSchedulingSummary]}.
 */
public class VendorSchedulingSummaryWrapper {
    private int ret;
    private String desc;
    private List<VendorSchedulingSummary> data;

    public int getRet() {
        return ret;
    }

    public List<VendorSchedulingSummary> getData() {
        return data;
    }
}
