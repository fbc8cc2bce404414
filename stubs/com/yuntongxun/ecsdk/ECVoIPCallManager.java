// Stand-in for the yuntongxun VoIP call manager (only the call types are used).
package com.yuntongxun.ecsdk;

public class ECVoIPCallManager {
    public enum CallType {
        VOICE, VIDEO, DIRECT
    }
}
