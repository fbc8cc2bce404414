/*
 * Data holder for one aid application record; every field is a public String that is null until
 * assigned.
 */
package com.calbetor.sunhome.jdcl.entity;

public class AidsAdpatEntity {
    public String applyDate;
    public String applyStatus;
    public String userName;
    public String approveDate;
    public String applyType;
    //第几次申请
    public String timesYear;
    public String id;
    public String fujuName;
    public String contact_phone;
}
