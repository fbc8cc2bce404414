/*
 * Holds one message entry in public fields with no logic; status, read flag and article id are all
 * kept as strings.
 */
package com.calbetor.sunhome.jdcl.entity;

public class MessageEntity {
    public int id;
    public String title;
    public String content;
    public int cataType;
    public String cataName;
    public String createTime;
    public int news_type;
    public String status;
    public String read_flag;
    public String art_id;
}
