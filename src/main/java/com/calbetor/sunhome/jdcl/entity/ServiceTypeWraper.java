package com.calbetor.sunhome.jdcl.entity;

import java.util.List;

/**
 * Envelope {ret, desc, data:[SreviceType]} of the life-service categories.
 */
public class ServiceTypeWraper {
    public int ret;
    public String desc;
    public List<SreviceType> data;

    /**
     * One service category: its icon URL, name and row id.
     */
    public static class SreviceType {
        public String icon;
        public String service_content;
        public int stype_rowid;
    }
}
