package com.calbetor.sunhome.jdcl.entity;

/**
 * The "data" of the password login reply.
 */
public class LoginResultEntity extends BaseUserInfo {
}
