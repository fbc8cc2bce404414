/*
 * Public-field bean describing one service category, with text fields for names, paths, links and
 * pictures and int fields for ordering, ids and level; it has no methods, so callers read and
 * write the fields directly.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * description:服务类别
 */
public class ServiceType_Cx {
    public String srvTypeId;
    public String createTime;
    public String path;
    public String modelname;
    public String name;
    public String outurl;
    public String cname;
    public String video;
    public String content;
    public String img_url;
    public String thumb;
    public String highPic_url;
    public String standardPic_url;
    public String istype;
    public String status;
    public int cataOrder;
    public int id;
    public int pid;
    public int level;
    public int groupId;
    public String cataType;
    //判断是不是层级结构
    public int isLeaf;
    public String preId;


}
