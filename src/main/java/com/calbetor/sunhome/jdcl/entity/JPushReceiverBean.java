package com.calbetor.sunhome.jdcl.entity;

/**
 * A push notification as the receiver gets it. extra is the parsed JSON of the EXTRA bundle string.
 */
public class JPushReceiverBean {
    private String alert;
    private String msg_id;
    private String notification_content_title;
    private String notification_id;
    private Extra extra;

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setNotification_content_title(String notification_content_title) {
        this.notification_content_title = notification_content_title;
    }

    public void setNotification_id(String notification_id) {
        this.notification_id = notification_id;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * news_type 0: content is the message text; 1: art_id is a job; otherwise art_id is an article.
     */
    public static class Extra {
        private int news_type;
        private String art_id;
        private String content;

        public int getNews_type() {
            return news_type;
        }

        public String getArt_id() {
            return art_id;
        }

        public String getContent() {
            return content;
        }
    }
}
