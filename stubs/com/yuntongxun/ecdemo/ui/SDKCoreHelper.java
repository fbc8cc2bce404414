// Stand-in for the yuntongxun demo SDK helper: init connects the CCPAppManager user and sends the connect broadcast.
package com.yuntongxun.ecdemo.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecsdk.ECDevice;

public class SDKCoreHelper {
    public static final String ACTION_SDK_CONNECT = "com.yuntongxun.Intent_Action_SDK_CONNECT";

    private static ECDevice.ECConnectState sConnectState = ECDevice.ECConnectState.CONNECT_FAILED;
    private static boolean sKickOff;

    public static void init(Context context) {
        ClientUser user = CCPAppManager.getClientUser();
        boolean ok = user != null && !TextUtils.isEmpty(user.getUserId());
        sKickOff = false;
        sConnectState = ok ? ECDevice.ECConnectState.CONNECT_SUCCESS : ECDevice.ECConnectState.CONNECT_FAILED;
        Intent intent = new Intent(ACTION_SDK_CONNECT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("error", ok ? 200 : -1);
        context.sendBroadcast(intent);
    }

    public static ECDevice.ECConnectState getConnectState() {
        return sConnectState;
    }

    public static boolean isKickOff() {
        return sKickOff;
    }
}
