package com.calbetor.sunhome.jdcl.entity;

import com.calbetor.sunhome.jdcl.entity.base.BaseBean;

import java.util.List;

/**
 * One entry of the news feed. docType picks the row: 0 slider, 1 topic, 3 channel, 4 news, 5 navigation.
 * url holds one link per image (the slider) or the target of the entry in its first element.
 */
public class NewsItem extends BaseBean {
    private int docType;
    private String title;
    private String date;
    private List<String> images;
    private List<String> url;

    public int getDocType() {
        return docType;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getUrl() {
        return url;
    }
}
