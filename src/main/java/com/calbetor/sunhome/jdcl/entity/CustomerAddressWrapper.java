/*
 * A read-only reply envelope. data is null when the reply has no list, so check it before
 * iterating.
 */
package com.calbetor.sunhome.jdcl.entity;

import java.util.List;

/**
 * Envelope of /MyService/qryCustomerArea: {ret, desc, data:[CustomerAddress]}.
 */
public class CustomerAddressWrapper {
    private int ret;
    private String desc;
    private List<CustomerAddress> data;

    public int getRet() {
        return ret;
    }

    public String getDesc() {
        return desc;
    }

    public List<CustomerAddress> getData() {
        return data;
    }
}
