/*
 * Data holder for one article. id is an int defaulting to 0, and every other field is a String
 * defaulting to null.
 */
package com.calbetor.sunhome.jdcl.entity;

public class ArticleEntity {
    public int id;
    public  String catid;
    public  String title;
    public  String keywords;
    public  String content;
    public  String img_url;
    public  String standardPic_url;
    public  String highPic_url;
    public  String createTime;
    public  String updateTime;
    public  String video;
    public String outurl;
    public String istype;

}
