// Stand-in for the yuntongxun demo chat helper: with no IM server there is no profile, offline sync or failed download.
package com.yuntongxun.ecdemo.ui.chatting;

public class IMChattingHelper {
    private static final IMChattingHelper INSTANCE = new IMChattingHelper();

    public static IMChattingHelper getInstance() {
        return INSTANCE;
    }

    public void getPersonInfo() {
    }

    public static boolean isSyncOffline() {
        return false;
    }

    public static void checkDownFailMsg() {
    }
}
