/*
 * Data holder for one catalog entry with four String fields; toString prints all four and shows
 * null for any unset one.
 */
package com.calbetor.sunhome.jdcl.entity;

public class CatalogMessage {
    /** 目录名称 */
    public String cname;

    /** 目录id */
    public String id;

    /** 图片url */
    public String img_url;

    /** 状态 */
    public String bool;

    @Override
    public String toString() {
        return String.format("cname:%s, id:%s, img_url:%s, bool:%s", cname, id, img_url, bool);
    }

}
