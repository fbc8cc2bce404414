// Stand-in for the yuntongxun native bridge: only the serial number counter (positive, increasing).
package com.yuntongxun.ecsdk.core.jni;

import java.util.concurrent.atomic.AtomicInteger;

public class NativeInterface {
    private static final AtomicInteger SERIAL = new AtomicInteger();

    public static int getSerialNumber() {
        return SERIAL.incrementAndGet();
    }
}
