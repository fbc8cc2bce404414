// Stand-in for the yuntongxun voice recorder and message encoder: recording state and output file, no audio capture.
package com.yuntongxun.ecsdk.core;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.media.buffer.ChatBuffer;
import com.yuntongxun.ecsdk.core.record.RecorderState;
import com.yuntongxun.ecsdk.exception.ECRecordException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class VoiceRecorder {
    /** Marks an object that owns a recorder (the chat service). */
    public interface RecorderListener {
    }

    private static final Gson GSON = new Gson();

    private RecorderState mState = RecorderState.IDLE;
    private ChatBuffer mChatBuffer;
    private int mSampleRate = 8000;
    private int mMaxSeconds = 60;

    public static String encodeMessage(ECMessage message) {
        return GSON.toJson(message);
    }

    public static String encodeMessageWithFlag(boolean flag, ECMessage message) {
        JsonObject json = GSON.toJsonTree(message).getAsJsonObject();
        json.addProperty("flag", flag);
        return json.toString();
    }

    public static String encodeString(String source) {
        return Base64.encodeToString(source.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public RecorderState getState() {
        return mState;
    }

    public void setRecordParams(int sampleRate, int maxSeconds) {
        mSampleRate = sampleRate;
        mMaxSeconds = maxSeconds;
    }

    public void setChatBuffer(ChatBuffer chatBuffer) {
        mChatBuffer = chatBuffer;
    }

    public boolean start(int serialNumber, String fileName) throws ECRecordException {
        if (mState == RecorderState.RECORDING) {
            throw new ECRecordException("recorder is busy");
        }
        File file = new File(fileName);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException e) {
            throw new ECRecordException(e);
        }
        mState = RecorderState.RECORDING;
        return true;
    }

    public boolean stop() {
        if (mState != RecorderState.RECORDING) {
            return false;
        }
        mState = RecorderState.STOPPED;
        return true;
    }

    public void reset() {
        mState = RecorderState.IDLE;
    }

    public void release() {
        reset();
        mChatBuffer = null;
    }
}
