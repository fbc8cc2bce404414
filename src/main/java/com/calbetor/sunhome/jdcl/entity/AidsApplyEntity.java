/*
 * Data holder for one aid confirmation record; all fields are public Strings that start as null.
 */
package com.calbetor.sunhome.jdcl.entity;

public class AidsApplyEntity {
    //长者用户名
    public String userName;
    //扶助确认表单号
    public String catid;
    //扶助分类
    public String op_type;
    public String createTime;
    //长者手机号
    public String user_phone;
    //扶助确认表唯一id
    public String id;

    public String allotmentTime;

}
