package com.calbetor.sunhome.jdcl.entity;

/**
 * The "data" of the SMS-code login and of the registration reply.
 */
public class CertifyInfo extends BaseUserInfo {
}
