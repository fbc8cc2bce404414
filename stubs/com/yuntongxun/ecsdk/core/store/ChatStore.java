// Stand-in for the yuntongxun chat store: keeps the shared voice chat buffer.
package com.yuntongxun.ecsdk.core.store;

import com.yuntongxun.ecsdk.core.media.buffer.ChatBuffer;

public class ChatStore {
    private static ChatBuffer sChatBuffer;

    public static synchronized ChatBuffer getChatBuffer() {
        return sChatBuffer;
    }

    public static synchronized void setChatBuffer(ChatBuffer chatBuffer) {
        sChatBuffer = chatBuffer;
    }
}
