package com.calbetor.sunhome.jdcl.entity;

/**
 * One entry of the old login's "message" list: the person the ID number belongs to.
 */
public class DisabledInfo {
    private int id;
    private String name;
    private String phone;
    private String haddress;
    private String card;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getHaddress() {
        return haddress;
    }

    public String getCard() {
        return card;
    }
}
