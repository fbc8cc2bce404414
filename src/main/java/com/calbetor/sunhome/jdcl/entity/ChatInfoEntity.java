/*
 * A read-only pair of a chat account id and display name; nothing here assigns the fields.
 */
package com.calbetor.sunhome.jdcl.entity;

/**
 * A supplier's chat account (/MyRegistion/queryChatAccountBySupId).
 */
public class ChatInfoEntity {
    private String custId;
    private String custName;

    public String getCustId() {
        return custId;
    }

    public String getCustName() {
        return custName;
    }
}
