/*
 * Response envelope holding a list of job records, plus desc and ret.
 */
package com.calbetor.sunhome.jdcl.entity;

import java.util.List;

public class JobInfoWraper {

    public List<JobInfoData> data;
    public String desc;
    public String ret;

}
