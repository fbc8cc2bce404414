/*
 * Plain holder for one credit record of a customer. Every value, including the credit amounts and
 * the creation time, is kept as a String with no parsing or checking, so callers convert them as
 * needed.
 */
package com.calbetor.sunhome.jdcl.entity;

public class CreditDetailEntity {

    private String customerId;
    /**
     * Total credits as text, held apart from the per-record credits value; nothing here keeps the
     * two consistent.
     */
    private String creditsTotal;
    private String create_time;
    private String credits;
    private String comefrom;
    private String type_name;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCreditsTotal() {
        return creditsTotal;
    }

    public void setCreditsTotal(String creditsTotal) {
        this.creditsTotal = creditsTotal;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
