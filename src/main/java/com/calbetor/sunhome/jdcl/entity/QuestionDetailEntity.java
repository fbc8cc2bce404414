/*
 * Holds one question with its asker, date, status and text, and its replies as a list of
 * ReListBean. Every field can only be read, so all values come from outside this class.
 */
package com.calbetor.sunhome.jdcl.entity;

import java.util.List;

/**
 * A question with its replies (/MyService/qryCustMsgDetail). msg_state is the status code, msgState
 * its text.
 */
public class QuestionDetailEntity {
    private int id;
    /**
     * The int fields read 0 when the reply leaves them out, and the strings read null.
     */
    private int fk_consumer_id;
    private String consumer_name;
    private String create_date;
    private String msgState;
    private int msg_state;
    private String msg_title;
    private String msg_text;
    /**
     * Null when the reply has no reList, so callers check it before counting or iterating.
     */
    private List<ReListBean> reList;

    public int getId() {
        return id;
    }

    public int getFk_consumer_id() {
        return fk_consumer_id;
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

    public int getMsg_state() {
        return msg_state;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getMsg_text() {
        return msg_text;
    }

    public List<ReListBean> getReList() {
        return reList;
    }

    /**
     * One reply to the question.
     */
    public static class ReListBean {
        /**
         * Each reply carries its own icon, name, date and text, so a reply row needs nothing from
         * the question.
         */
        private String consumer_icon;
        private String create_date;
        private String reply_content;
        private String replyer_name;

        public String getConsumer_icon() {
            return consumer_icon;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getReplyer_name() {
            return replyer_name;
        }
    }
}
