/*
 * Plain holder for the introduction of one service type, keyed by serviceTypeId. It has separate
 * text fields for the target and description and for the recycling, maintenance, lease and custom
 * parts, all Strings with no validation.
 */
package com.calbetor.sunhome.jdcl.entity;

public class FuJuIntroduceBean {

    /**
     * Kept as a String even though it acts as an identifier, so comparisons must use equals rather
     * than numeric checks.
     */
    private String serviceTypeId;
    private String target;
    private String introduce;
    private String recycling;
    private String maintenance;
    private String lease;
    private String custom;

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRecycling() {
        return recycling;
    }

    public void setRecycling(String recycling) {
        this.recycling = recycling;
    }

    public String getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(String maintenance) {
        this.maintenance = maintenance;
    }

    public String getLease() {
        return lease;
    }

    public void setLease(String lease) {
        this.lease = lease;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }
}
