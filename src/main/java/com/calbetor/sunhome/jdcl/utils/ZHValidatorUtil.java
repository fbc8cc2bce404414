package com.calbetor.sunhome.jdcl.utils;

/**
 * Input checks.
 */
public class ZHValidatorUtil {

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
