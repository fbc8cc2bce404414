/*
 * Response envelope pairing String ret and desc with a single ArticleEntity.
 */
package com.calbetor.sunhome.jdcl.entity;

public class ArticleWraper {

    public String ret;
    public String desc;
    public ArticleEntity data;
}
