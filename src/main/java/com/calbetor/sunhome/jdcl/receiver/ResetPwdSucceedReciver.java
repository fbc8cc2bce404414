/*
 * Forwards each broadcast it receives to the listener given at construction; which broadcasts
 * arrive depends on the IntentFilter used when registering, such as one for INTENT_ACTION. Because
 * the constructor takes an argument, it must be registered at runtime, and a null listener makes
 * each broadcast a no-op.
 */
package com.calbetor.sunhome.jdcl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ResetPwdSucceedReciver extends BroadcastReceiver {

    public static final String INTENT_ACTION = "com.calbetor.sunhome.jdcl.RESET_PWD_OK";
    private OnResetPwdSucceedListener mOnResetPwdSucceedListener;
    public interface OnResetPwdSucceedListener {
        public void onResetPwdSucceed();
    }

    public ResetPwdSucceedReciver(OnResetPwdSucceedListener onResetPwdSucceedListener) {
        this.mOnResetPwdSucceedListener =  onResetPwdSucceedListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(mOnResetPwdSucceedListener != null) {
            mOnResetPwdSucceedListener.onResetPwdSucceed();
        }
    }
}
