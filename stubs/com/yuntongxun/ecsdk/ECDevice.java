// Stand-in for the yuntongxun IM device entry: connect states and the presence query (no IM server).
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecdemo.ui.SDKCoreHelper;

public class ECDevice {
    public enum ECConnectState {
        CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED
    }

    public interface OnGetUserStateListener {
        void onGetUserState(ECError error, ECUserState userState);
    }

    /** A peer counts as online while this client is connected; without a connection the query fails. */
    public static void getUserState(final String userId, final OnGetUserStateListener listener) {
        final boolean connected = SDKCoreHelper.getConnectState() == ECConnectState.CONNECT_SUCCESS;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                listener.onGetUserState(new ECError(ECError.SUCCESS, null), new ECUserState(userId, true));
            } else {
                listener.onGetUserState(new ECError(ECError.NOT_CONNECTED, "not connected"), null);
            }
        });
    }
}
