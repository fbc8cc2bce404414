/*
 * Holds one poster entry: its image, landing text and display position, and whether and how it is
 * tied to a backend service item through the supplier and service ids.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * 海报数据封装
 */
public class HaibaoMessage {

    /**
     * Poster identifier; as an int it reads 0 when never set.
     */
    private int id;

    // 图片路径
    private String imgURL;
    // 落地页网址
    private String mgsDesc;

    private int imgOrder; // 显示的顺序

    private int isRelated;// 是否已跟后台关联  1 已关联 0 没有跟具体的服务项关联

    private int fk_supplier_id;// 服务端提供的新广告api
    private int sup_service_id; // 服务端提供的新广告api

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getMgsDesc() {
        return mgsDesc;
    }

    public void setMgsDesc(String mgsDesc) {
        this.mgsDesc = mgsDesc;
    }

    public int getImgOrder() {
        return imgOrder;
    }

    public void setImgOrder(int imgOrder) {
        this.imgOrder = imgOrder;
    }

    /**
     * Returns the raw int flag; callers compare it to 1 or 0 themselves, as no boolean view is
     * offered.
     */
    public int getIsRelated() {
        return isRelated;
    }

    public void setIsRelated(int isRelated) {
        this.isRelated = isRelated;
    }

    /**
     * Both supplier-related ids read 0 until set.
     */
    public int getFk_supplier_id() {
        return fk_supplier_id;
    }

    public void setFk_supplier_id(int fk_supplier_id) {
        this.fk_supplier_id = fk_supplier_id;
    }

    public int getSup_service_id() {
        return sup_service_id;
    }

    public void setSup_service_id(int sup_service_id) {
        this.sup_service_id = sup_service_id;
    }
}
