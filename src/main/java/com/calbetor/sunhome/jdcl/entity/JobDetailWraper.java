/*
 * Response envelope holding a single job record in data, plus desc and ret.
 */
package com.calbetor.sunhome.jdcl.entity;

public class JobDetailWraper {

    public JobInfoData data;
    public String desc;
    public String ret;

}
