package com.calbetor.sunhome.jdcl.entity;

/**
 * A hospital for the deaf-accompany service (/MyService/queryHospitalInfo). The picker and the chosen
 * row show it through toString.
 */
public class DeafAccompanyHospitalEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
