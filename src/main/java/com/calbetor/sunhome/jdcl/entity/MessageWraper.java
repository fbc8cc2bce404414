/*
 * Response envelope holding a string result code, a description and a list of MessageEntity items.
 */
package com.calbetor.sunhome.jdcl.entity;

import java.util.List;

public class MessageWraper {
    public String ret;
    public String desc;
    public List<MessageEntity> data;
}
