// Stand-in for the Umeng analytics agent: there is no analytics server, so calls are accepted and events logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static boolean sDebug;

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        if (sDebug) {
            Log.d("MobclickAgent", "event " + eventId);
        }
    }
}
