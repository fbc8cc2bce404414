/*
 * Response holding String status and msg plus an array of CatalogMessage entries.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * 产品目录信息JSON Bean
 */
public class CatalogHttpResult {

    public String status;
    public String msg;
    public CatalogMessage[] message;
}
