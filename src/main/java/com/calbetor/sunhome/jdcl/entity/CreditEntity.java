package com.calbetor.sunhome.jdcl.entity;

/**
 * Reply of /MyService/queryCredits. credits is the balance as decimal text.
 */
public class CreditEntity {
    private String credits;

    public String getCredits() {
        return credits;
    }
}
