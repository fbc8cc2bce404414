package com.calbetor.sunhome.jdcl.entity;

/**
 * One sign-up to an activity: id is the order, activeId the activity. Status "3" hides the evaluate button.
 */
public class ActivityOrderEntity {
    private String id;
    private String activeId;
    private String title;
    private String summary;
    private String picture;
    private String updateDate;
    private String status;

    public String getId() {
        return id;
    }

    public String getActiveId() {
        return activeId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getPicture() {
        return picture;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getStatus() {
        return status;
    }
}
