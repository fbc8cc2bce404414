/*
 * A read-only supplier detail: name, address, phone and map coordinates.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * 商家详情 shown on the time-line screen: name, address, phone and map position.
 */
public class VendorDetail {
    private String supplierName;
    private String address;
    private String linkPhone;
    /**
     * The doubles read 0.0 when the reply leaves them out, so a missing position shows as 0,0
     * rather than null.
     */
    private double supplier_lat;
    private double supplier_long;

    public String getSupplierName() {
        return supplierName;
    }

    public String getAddress() {
        return address;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public double getSupplier_lat() {
        return supplier_lat;
    }

    public double getSupplier_long() {
        return supplier_long;
    }
}
