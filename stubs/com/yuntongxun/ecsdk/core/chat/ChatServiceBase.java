// Stand-in for the yuntongxun chat service binder interface (in-process only, no AIDL marshalling).
package com.yuntongxun.ecsdk.core.chat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;

public interface ChatServiceBase extends IInterface {
    String encodeMessage(ECMessage message) throws RemoteException;

    String encodeMessageWithFlag(boolean flag, ECMessage message) throws RemoteException;

    String encodeString(String source) throws RemoteException;

    String processAudio(Parameters parameters) throws RemoteException;

    void registerCallback(ChatCallback callback) throws RemoteException;

    void unregisterCallback(ChatCallback callback) throws RemoteException;

    boolean dispatchReport(int what, String fileInfo, int status, int serialNumber) throws RemoteException;

    String startVoiceRecording(String fileName) throws RemoteException;

    void stopVoiceRecording() throws RemoteException;

    boolean isRecording() throws RemoteException;

    abstract class ChatServiceBaseStub extends Binder implements ChatServiceBase {
        public static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.chat.ChatServiceBase";

        public ChatServiceBaseStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
