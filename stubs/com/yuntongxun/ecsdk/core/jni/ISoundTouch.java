// Stand-in for the yuntongxun SoundTouch voice changer: "processing" copies the input file to the output unchanged.
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.Parameters;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ISoundTouch {
    public static final int IDLE = -1;
    public static final int OK = 0;
    public static final int FAILED = 1;

    public interface Callback {
        void onProcessFinished(int status);
    }

    private final Callback mCallback;
    private int mStatus = IDLE;
    private boolean mReleased;

    public ISoundTouch(Callback callback) {
        mCallback = callback;
    }

    public synchronized int getStatus() {
        return mStatus;
    }

    public int process(Parameters params) {
        synchronized (this) {
            if (mReleased || mStatus != IDLE) {
                return FAILED;
            }
            mStatus = OK;
        }
        int result = OK;
        try (InputStream in = new FileInputStream(params.inFileName);
             OutputStream out = new FileOutputStream(params.outFileName)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException | NullPointerException e) {
            result = FAILED;
        }
        synchronized (this) {
            mStatus = IDLE;
        }
        mCallback.onProcessFinished(result);
        return result;
    }

    public synchronized void release() {
        mReleased = true;
    }
}
