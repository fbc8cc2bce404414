// Stand-in for the yuntongxun voice recorder states.
package com.yuntongxun.ecsdk.core.record;

public enum RecorderState {
    IDLE, RECORDING, STOPPED
}
