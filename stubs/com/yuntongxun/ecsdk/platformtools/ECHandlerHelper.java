// Stand-in for the yuntongxun handler helper: runs work on one background thread or on the main thread.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ECHandlerHelper {
    private static Handler sWorker;

    private static synchronized Handler worker() {
        if (sWorker == null || !sWorker.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("ECHandlerHelper");
            thread.start();
            sWorker = new Handler(thread.getLooper());
        }
        return sWorker;
    }

    public void postDelayedRunnOnThead(Runnable runnable, long delayMillis) {
        worker().postDelayed(runnable, delayMillis);
    }

    public static void postRunnOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
