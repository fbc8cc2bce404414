package com.calbetor.sunhome.jdcl.entity;

/**
 * Reply of /MyService/queryAssistiveCount: whether the next assistive-device order is free, and the
 * notice (title, content) shown when it is not.
 */
public class FuFuCountEntity {
    private boolean free;
    private String title;
    private String content;

    public boolean isFree() {
        return free;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
