/*
 * Read-only. ret reads 0 and data null when the reply leaves them out, so check data before
 * iterating.
 */
package com.calbetor.sunhome.jdcl.entity;

import java.util.List;

/**
 * Envelope {ret, desc, data:[VendorProfile]} of /BaseData/qryNearbySupplier.
 */
public class VendorProfileWrapper {
    private int ret;
    private String desc;
    private List<VendorProfile> data;

    public int getRet() {
        return ret;
    }

    public String getDesc() {
        return desc;
    }

    public List<VendorProfile> getData() {
        return data;
    }
}
