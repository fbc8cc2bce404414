/*
 * Plain data holder of ten public String fields for one affair record; it has no behaviour, and
 * every field stays null until assigned.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * 事务基本类
 */

public class AffairsBaseEntity {
    public String contact_phone;
    public String create_time;
    public String userName;
    public String describle;
    public String id;
    public String company;
    public String op_type;
    public String expect_salary;
    public String title;
    public String work_status;
}
