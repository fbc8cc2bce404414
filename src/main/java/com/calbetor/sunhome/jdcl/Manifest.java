/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code refers to them as Manifest.permission fields.
 */
package com.calbetor.sunhome.jdcl;

public final class Manifest {
    public static final class permission {
         
        public static final String INCOMING_CALL = "com.calbetor.sunhome.jdcl.permission.INCOMING_CALL";
        public static final String JPUSH_MESSAGE = "com.calbetor.sunhome.jdcl.permission.JPUSH_MESSAGE";
        public static final String RECEIVE_MSG = "com.calbetor.sunhome.jdcl.permission.RECEIVE_MSG";
    }
}
