/*
 * Replaces each space with %20 for URLs, leaving all other characters unchanged.
 */
package com.calbetor.sunhome.jdcl.RESTful.util;

public class ZHVolleyParamUtil {
    /**
     * 将字符串中的空格替换成%20
     * @param before
     * @return
     */
    public static String transformToNoSpaceString(String before) {
        return before.replace(" ", "%20");
    }
}
