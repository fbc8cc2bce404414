// Stand-in for the yuntongxun voice-change listener of the chat service: logs the outcome of processing.
package com.yuntongxun.ecsdk.core.chat;

import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.log.Logger;

class SoundTouchListener implements ISoundTouch.Callback {
    private final ChatServiceStub mService;

    SoundTouchListener(ChatServiceStub service) {
        mService = service;
    }

    @Override
    public void onProcessFinished(int status) {
        Logger.debug(ChatServiceStub.TAG, "processAudio finished, status %d", status);
    }
}
