// Stand-in for the yuntongxun demo notification manager: removes the IM notification.
package com.yuntongxun.ecdemo.common.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.yuntongxun.ecdemo.common.CCPAppManager;

public class ECNotificationManager {
    public static final int NOTIFICATION_ID = 0x2001;
    private static final ECNotificationManager INSTANCE = new ECNotificationManager();

    public static ECNotificationManager getInstance() {
        return INSTANCE;
    }

    public void forceCancelNotification() {
        NotificationManager manager = (NotificationManager) CCPAppManager.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
