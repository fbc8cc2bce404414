// Stand-in for the yuntongxun demo preference keys.
package com.yuntongxun.ecdemo.common.utils;

public enum ECPreferenceSettings {
    SETTINGS_REGIST_AUTO("com.yuntongxun.ecdemo_account"),
    SETTING_CHATTING_CONTACTID("com.yuntongxun.ecdemo_chatting_contactid");

    private final String mId;

    ECPreferenceSettings(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }
}
