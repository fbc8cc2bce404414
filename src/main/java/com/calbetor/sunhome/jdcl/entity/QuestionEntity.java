package com.calbetor.sunhome.jdcl.entity;

/**
 * One question in the question lists. msgState is the answer status text, msg_type the category name.
 */
public class QuestionEntity {
    private int id;
    private String consumer_icon;
    private String consumer_name;
    private String create_date;
    private String msgState;
    private String msg_title;
    private String msg_type;

    public int getId() {
        return id;
    }

    public String getConsumer_icon() {
        return consumer_icon;
    }

    public String getConsumer_name() {
        return consumer_name;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getMsgState() {
        return msgState;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getMsg_type() {
        return msg_type;
    }
}
