/*
 * Plain bean holding one service item a supplier offers: its content, single price, type row id
 * and description, each kept as a String with a plain getter and setter and no checks.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * 供应商提供的服务项
 */
public class ServiceEntity {
    private String service_content;
    /**
     * The price is kept as text, so any conversion to a number happens wherever it is read.
     */
    private String single_price;
    private String stype_rowid;
    private String service_desc;
    
    public String getService_content() {
        return service_content;
    }
    
    public void setService_content(String service_content) {
        this.service_content = service_content;
    }
    
    public String getSingle_price() {
        return single_price;
    }
    
    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }
    
    public String getStype_rowid() {
        return stype_rowid;
    }
    
    public void setStype_rowid(String stype_rowid) {
        this.stype_rowid = stype_rowid;
    }
    
    public String getService_desc() {
        return service_desc;
    }
    
    public void setService_desc(String service_desc) {
        this.service_desc = service_desc;
    }
}
