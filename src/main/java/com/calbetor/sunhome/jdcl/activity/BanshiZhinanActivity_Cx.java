package com.calbetor.sunhome.jdcl.activity;

/**
 * 办事指南: the home grid stores category 2 in orderInfo before opening this, and its guides are
 * listed and opened by istype as ItemListActivity_Cx does for any category.
 */
public class BanshiZhinanActivity_Cx extends ItemListActivity_Cx {
}
