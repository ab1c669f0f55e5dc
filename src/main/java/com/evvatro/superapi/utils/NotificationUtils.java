/*
 * Posts one high-importance notification whose tap opens the given URL in whichever app handles
 * it; with no Application it does nothing.
 */
package com.evvatro.superapi.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Risk control: the server wants the user to pass a check first. A notification tells so, and its
 * tap opens the server's check page; once passed, HttpRequest.riskRequest() replays the request.
 */
public final class NotificationUtils {

    private static final String CHANNEL_RISK = "risk_control";
    /**
     * A fixed id, so each new risk notice replaces the one still shown instead of stacking.
     */
    private static final int ID_RISK = 0x21700100;

    private NotificationUtils() {
    }

    public static void emitRiskControl(String toLoadUrl) {
        Application app = SuperUtils.getApplication();
        if (app == null) return;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; creating a channel that already exists is
        // harmless, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_RISK, "安全验证", NotificationManager.IMPORTANCE_HIGH));
        }
        // NEW_TASK is required because the pending intent starts the activity from the application
        // context, not from an activity.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse(toLoadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // AutoCancel removes the notice once it is tapped.
        manager.notify(ID_RISK, new NotificationCompat.Builder(app, CHANNEL_RISK)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle("安全验证")
                .setContentText("请完成安全验证后继续操作")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, 0, page, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
