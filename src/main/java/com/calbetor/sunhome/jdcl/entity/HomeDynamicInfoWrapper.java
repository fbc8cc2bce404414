/*
 * Wraps the home-page dynamic feed returned by the server: a list of HomeDynamicInfoEntity items
 * on top of whatever BaseResponse supplies. Callers should test hasData before reading the list,
 * because data may be null as well as empty. Each nested entity is a flat record of one item,
 * holding text, media urls and timestamps as Strings, its level through isLeaf, and int fields
 * telling whether and how it is linked to a service.
 */
package com.calbetor.sunhome.jdcl.entity;

import com.calbetor.sunhome.jdcl.entity.base.BaseResponse;

import java.util.List;

/**
 * description：首页资讯的动态内容
 */
public class HomeDynamicInfoWrapper extends BaseResponse {

    /**
     * This class has no setter for it, so within this class it is only read, through getData and
     * hasData.
     */
    private List<HomeDynamicInfoEntity> data;

    /**
     * True only when the list exists and holds at least one item: null gives false, an empty list
     * gives false, and a list with one element gives true.
     */
    public boolean hasData() {
        if (data != null && data.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the list as held, which may be null; check hasData first to avoid a
     * NullPointerException.
     */
    public List<HomeDynamicInfoEntity> getData() {
        return data;
    }

    /**
     * Static nested class, so instances need no outer wrapper and can be created on their own.
     */
    public static class HomeDynamicInfoEntity {
        private int id;
        private int pid;
        private String keywords;
        private String description;
        private String content;
        /**
         * These flags are Strings, not booleans, so checks must compare text values.
         */
        private String iscomment;
        private String isvideo;
        private String istype;
        private String createTime;
        private String updateTime;
        private String video;
        private String outurl;
        private String highPic_url;
        private String standardPic_url;
        private String img_url;
        private String realcontent;

        /**
         * The link fields default to 0 until set. isRelated, srvId, the supplier pair and
         * relatedId are independent, and nothing here keeps them consistent.
         */
        private int isRelated;
        private int srvId;
        private int fk_supplier_id;
        private int sup_service_id;

        /**
         * isLeaf is declared below its accessors. Java allows methods to use a field declared
         * later in the class, so this order has no effect.
         */
        public int getIsLeaf() {
            return isLeaf;
        }

        public void setIsLeaf(int isLeaf) {
            this.isLeaf = isLeaf;
        }

        //        一级目录isLeaf为0  二级目录为1  三级目录为2
        private int isLeaf;
        /**
         * Display name, stored apart from the keywords and description fields.
         */
        private String cname;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIscomment() {
            return iscomment;
        }

        public void setIscomment(String iscomment) {
            this.iscomment = iscomment;
        }

        public String getIsvideo() {
            return isvideo;
        }

        public void setIsvideo(String isvideo) {
            this.isvideo = isvideo;
        }

        public String getIstype() {
            return istype;
        }

        public void setIstype(String istype) {
            this.istype = istype;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getOuturl() {
            return outurl;
        }

        public void setOuturl(String outurl) {
            this.outurl = outurl;
        }

        public String getHighPic_url() {
            return highPic_url;
        }

        public void setHighPic_url(String highPic_url) {
            this.highPic_url = highPic_url;
        }

        public String getStandardPic_url() {
            return standardPic_url;
        }

        public void setStandardPic_url(String standardPic_url) {
            this.standardPic_url = standardPic_url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getRealcontent() {
            return realcontent;
        }

        public void setRealcontent(String realcontent) {
            this.realcontent = realcontent;
        }

        public int getIsRelated() {
            return isRelated;
        }

        public void setIsRelated(int isRelated) {
            this.isRelated = isRelated;
        }

        /**
         * relatedId is also declared further down, near the end of the class.
         */
        public int getRelatedId() {
            return relatedId;
        }

        public void setRelatedId(int relatedId) {
            this.relatedId = relatedId;
        }

        public int getSrvId() {
            return srvId;
        }

        public void setSrvId(int srvId) {
            this.srvId = srvId;
        }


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

        private int relatedId;

    }

}
