/*
 * Data holder for one content item, with names, image and video links, times, file details and
 * states, all stored as Strings.
 */
package com.calbetor.sunhome.jdcl.entity;

public class ContentMessage {
    /** 目录名称 */
    public String cname;

    /** 目录id */
    public String id;

    /** 图片url */
    public String img_url;

    /** 标准图片url */
    public String standardPic_url;

    /** 高清图片url */
    public String highPic_url;

    /** 描述 */
    public String describe;

    /** 开始时间 */
    public String starttime;

    /** 结束时间 */
    public String endtime;

    /** 文件名（音视频） */
    public String file;

    /** 类型 */
    public String type;

    /** 标题 */
    public String title;

    /** 文件地址 */
    public String outurl;

    public String content;

    /** 视频 */
    public String video;

    /** 视频id */
    public String highvideoId;

    /** 视频id */
    public String standardvideoId;

    /** 状态 */
    public String state;
    /** 文件路径 */
    public String localfile;
    /** 队列状态 */
    public String status;

    @Override
    public String toString() {
        // Prints eleven of the fields and leaves out cname, starttime, endtime, file, highvideoId,
        // standardvideoId, localfile and status, so two items that differ only in those fields
        // print the same.
        return String.format("title:%s, describe:%s, type:%s, id:%s, outurl:%s, video:%s, content:%s, img_url:%s, standardPic_url:%s, highPic_url:%s, state:%s",
                title, describe, type, id, outurl, video, content, img_url, standardPic_url, highPic_url, state);
    }

}
