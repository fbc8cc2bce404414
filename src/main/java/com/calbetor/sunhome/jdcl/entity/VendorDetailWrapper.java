/*
 * Exposes only the supplier detail, which is null if the reply has no data.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * Envelope {ret, desc, data:VendorDetail}.
 */
public class VendorDetailWrapper {
    private int ret;
    private String desc;
    private VendorDetail data;

    public VendorDetail getData() {
        return data;
    }
}
