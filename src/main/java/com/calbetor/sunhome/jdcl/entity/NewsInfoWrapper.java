/*
 * Generic paged news response extending BaseBean. It maps datas and topic_datas onto two lists of
 * the same element type T, and page_info onto page details.
 */
package com.calbetor.sunhome.jdcl.entity;

import com.google.gson.annotations.SerializedName;
import com.calbetor.sunhome.jdcl.entity.base.BaseBean;

import java.util.List;

public class NewsInfoWrapper<T> extends BaseBean {

    @SerializedName(value = "datas")
    public List<T> datas;
    @SerializedName(value = "topic_datas")
    public List<T> topic_datas;
    @SerializedName(value = "page_info")
    public PageInfo page_info;

    /**
     * 分页信息
     */
    public class PageInfo{
        /**
         * Page count and index arrive as strings and are not parsed here.
         */
        public String page_count;
        public String page_index;
    }
}
