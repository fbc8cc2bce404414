// Stand-in for the yuntongxun chat callback binder interface (in-process only).
package com.yuntongxun.ecsdk.core.chat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ChatCallback extends IInterface {
    void onTransferReport(int serialNumber, boolean up, int totalByte, int status) throws RemoteException;

    void onProgress(int serialNumber, int totalByte, int progressByte) throws RemoteException;

    void onStatusReport(int serialNumber, int status) throws RemoteException;

    void onControllerReport(int serialNumber, int status) throws RemoteException;

    void onRecordingStopFailed(int serialNumber) throws RemoteException;

    abstract class ChatCallbackStub extends Binder implements ChatCallback {
        public static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.chat.ChatCallback";

        public ChatCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
