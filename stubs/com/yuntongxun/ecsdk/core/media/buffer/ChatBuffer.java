// Stand-in for the yuntongxun voice chat buffer: holds its listener (no audio passes through it here).
package com.yuntongxun.ecsdk.core.media.buffer;

public class ChatBuffer {
    public interface BufferListener {
    }

    private BufferListener mListener;

    public static ChatBuffer create() {
        return new ChatBuffer();
    }

    public void setListener(BufferListener listener) {
        mListener = listener;
    }

    public BufferListener getListener() {
        return mListener;
    }
}
