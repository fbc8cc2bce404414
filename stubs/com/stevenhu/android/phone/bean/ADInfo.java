// Stand-in for stevenhu's ADInfo: one poster of the CycleViewPager (image URL and description).
package com.stevenhu.android.phone.bean;

public class ADInfo {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
