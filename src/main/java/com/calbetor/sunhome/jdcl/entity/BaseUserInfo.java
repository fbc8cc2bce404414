/*
 * Holds the profile fields that the login, certify and profile replies share, which subclasses
 * inherit without adding code. The fields are protected so UserInfoEntity's Parcel constructor can
 * fill them directly.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * The user fields the login, certify and profile replies share. houseStreetId is text, as UserInfoUtil
 * stores it.
 */
public class BaseUserInfo {
    /**
     * A primitive int, so it reads 0 rather than null when the reply leaves it out.
     */
    protected int customerId;
    protected String authMark;
    protected String consumerName;
    protected String mobilePhone1;
    protected String contactAddress;
    protected String idNumber;
    protected String icon;
    protected String sex;
    protected String houseStreetId;

    public int getCustomerId() {
        return customerId;
    }

    public String getAuthMark() {
        return authMark;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public String getMobilePhone1() {
        return mobilePhone1;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIcon() {
        return icon;
    }

    public String getSex() {
        return sex;
    }

    public String getHouseStreetId() {
        return houseStreetId;
    }
}
