/*
 * Wraps NotificationManager for one fixed notification id, so each notify call replaces the last
 * notification under that id and clear removes it. On Android 8 and later the constructor
 * registers two channels, one of low and one of default importance. The builder picks the second
 * channel when sound is requested. notify_normal_singline posts a message that is removed when
 * tapped. notify_progress posts a percentage bar that stays ongoing until it reaches 100.
 */
package com.calbetor.sunhome.jdcl.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Shows and updates one notification (by its id): a one-line message or a progress bar.
 */
public class ZHNotificationUtil {
    private static final String CHANNEL_ID = "sunhome_default";
    private static final String CHANNEL_ID_SOUND = "sunhome_sound";
    private final Context mContext;
    private final int mNotifyId;
    private final NotificationManager mManager;

    public ZHNotificationUtil(Context context, int notifyId) {
        mContext = context;
        mNotifyId = notifyId;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel whose id already exists does not add
        // a second one, so every instance can run this.
        if (Build.VERSION.SDK_INT >= 26) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_LOW));
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_SOUND, "通知（提示音）", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void notify_normal_singline(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                                       String content, boolean sound, boolean vibrate, boolean lights) {
        NotificationCompat.Builder builder = builder(pendingIntent, smallIcon, ticker, title, content, sound, vibrate, lights);
        builder.setAutoCancel(true);
        mManager.notify(mNotifyId, builder.build());
    }

    public void notify_progress(PendingIntent pendingIntent, int smallIcon, String ticker, String title, String content,
                                int progress, boolean sound, boolean vibrate, boolean lights) {
        NotificationCompat.Builder builder = builder(pendingIntent, smallIcon, ticker, title, content, sound, vibrate, lights);
        // progress is out of 100. Below 100 the notification cannot be swiped away.
        // setOnlyAlertOnce keeps repeated progress updates from sounding or vibrating again.
        builder.setProgress(100, progress, false).setOngoing(progress < 100).setOnlyAlertOnce(true);
        mManager.notify(mNotifyId, builder.build());
    }

    public void clear() {
        mManager.cancel(mNotifyId);
    }

    private NotificationCompat.Builder builder(PendingIntent pendingIntent, int smallIcon, String ticker, String title,
                                               String content, boolean sound, boolean vibrate, boolean lights) {
        // The flags are OR-ed so any mix of sound, vibration and lights can be requested. On API
        // 26 and later the chosen channel's settings govern alerts instead.
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (lights) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        // setWhen is given the current time on every build, so each update carries a fresh
        // timestamp.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, sound ? CHANNEL_ID_SOUND : CHANNEL_ID)
                .setSmallIcon(smallIcon).setTicker(ticker).setContentTitle(title).setContentText(content)
                .setWhen(System.currentTimeMillis()).setDefaults(defaults);
        // Without a PendingIntent, tapping the notification opens nothing.
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        return builder;
    }
}
