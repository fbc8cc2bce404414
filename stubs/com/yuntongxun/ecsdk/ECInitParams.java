// Stand-in for the yuntongxun IM login parameters (only the auth type is used).
package com.yuntongxun.ecsdk;

public class ECInitParams {
    public enum LoginAuthType {
        NORMAL_AUTH, PASSWORD_AUTH
    }
}
