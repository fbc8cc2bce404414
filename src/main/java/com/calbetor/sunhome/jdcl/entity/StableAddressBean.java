/*
 * A read-only service point with id, name, address and working hours, all kept as text.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * 固定服务点 for assistive-device orders. Pickers show the name through toString.
 */
public class StableAddressBean {
    private String id;
    private String name;
    private String address;
    private String work_time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getWork_time() {
        return work_time;
    }

    @Override
    public String toString() {
        // Returns null when the reply has no name.
        return name;
    }
}
