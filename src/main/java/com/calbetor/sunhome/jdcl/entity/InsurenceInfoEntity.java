package com.calbetor.sunhome.jdcl.entity;

public class InsurenceInfoEntity {

    public String name; //删除多余的insured 被保险人姓名
    public String id; // 省份Id
    public String preId;//上一级地址ID
    public String preName;//上一级地址名称
    public int dataType;//数据类型，没有为Null，1为省份，2为地区（州、市），3为区（县、旗）4街道
    /**
     * As ints, dataType and level read 0 when not set.
     */
    public int level;
}
