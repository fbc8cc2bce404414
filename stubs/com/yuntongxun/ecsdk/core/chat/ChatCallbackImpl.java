// Stand-in for the yuntongxun chat notifier: passes each report on to the callbacks registered with the live service.
package com.yuntongxun.ecsdk.core.chat;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.log.Logger;

class ChatCallbackImpl extends ChatCallback.ChatCallbackStub {

    private static void report(ChatServiceStub.ReportCallback report) {
        ChatServiceStub service = ChatServiceStub.sInstance;
        if (service == null) {
            return;
        }
        RemoteCallbackList<ChatCallback> list = service.callbackList;
        synchronized (list) {
            int count = list.beginBroadcast();
            try {
                for (int i = 0; i < count; i++) {
                    try {
                        report.notifyCallback(list.getBroadcastItem(i));
                    } catch (RemoteException e) {
                        Logger.error(ChatServiceStub.TAG, e, "callback failed");
                    }
                }
            } finally {
                list.finishBroadcast();
            }
        }
    }

    @Override
    public void onTransferReport(int serialNumber, boolean up, int totalByte, int status) {
        report(c -> c.onTransferReport(serialNumber, up, totalByte, status));
    }

    @Override
    public void onProgress(int serialNumber, int totalByte, int progressByte) {
        report(c -> c.onProgress(serialNumber, totalByte, progressByte));
    }

    @Override
    public void onStatusReport(int serialNumber, int status) {
        report(c -> c.onStatusReport(serialNumber, status));
    }

    @Override
    public void onControllerReport(int serialNumber, int status) {
        report(c -> c.onControllerReport(serialNumber, status));
    }

    @Override
    public void onRecordingStopFailed(int serialNumber) {
        report(c -> c.onRecordingStopFailed(serialNumber));
    }
}
