// Stand-in for the yuntongxun voice chat buffer: a listener is accepted (no audio passes through it here).
package com.yuntongxun.ecsdk.core.media.buffer;

public class ChatBuffer {
    public interface BufferListener {
    }

    public static ChatBuffer create() {
        return new ChatBuffer();
    }

    public void setListener(BufferListener listener) {
    }
}
