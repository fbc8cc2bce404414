// Stand-in for the yuntongxun chat buffer listener of the chat service.
package com.yuntongxun.ecsdk.core.chat;

import com.yuntongxun.ecsdk.core.media.buffer.ChatBuffer;

class BufferListenerImpl implements ChatBuffer.BufferListener {
    private final ChatServiceStub mService;

    BufferListenerImpl(ChatServiceStub service) {
        mService = service;
    }
}
