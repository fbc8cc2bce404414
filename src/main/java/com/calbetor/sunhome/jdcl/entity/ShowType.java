/*
 * Enum of content display kinds, each carrying an int id.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * 展示的类型
 */

public enum ShowType {
    /**
     * 富文本
     */
    SHOW_TYPE_RICH_TEXT(0),
    /**
     * 视频
     */
    SHOW_TYPE_VIDEO(1),
    /**
     * 外部链接
     */
    SHOW_TYPE_OUT_URL(2),
    /**
     * 其他
     */
    SHOW_TYPE_OTHER(3),
    /**
     * 图片
     */
    SHOW_TYPE_IMAGE(4);

    /**
     * Each id equals its constant's declaration position, 0 through 4.
     */
    int id;

    ShowType(int id) {
        this.id = id;
    }
}
