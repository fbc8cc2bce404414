/*
 * Wrapper holding one day's list of vendor scheduling details.
 */
package com.calbetor.sunhome.jdcl.entity;

import java.util.List;

public class VendorSchedulingDetailOfDay {
    public List<VendorSchedulingDetail> list;
}
