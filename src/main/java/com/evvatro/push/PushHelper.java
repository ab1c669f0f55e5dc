/*
 * Posts a system notification for any Notificationer: showNotification takes a notification id
 * from the clock, and sendNotification builds through the channel builder on Android O and later
 * or the compat builder below it. Both builders attach a tap intent for the main activity and
 * icons looked up by name. The static request-code counter and the lazily cached
 * NotificationManager are shared by all calls.
 */
package com.evvatro.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class PushHelper {

    //PendingIntent 的请求码，每发一条通知递增
    public static int id = 0;
    /**
     * Channel id used both when creating the channel and when building O+ notifications, which
     * ties the two together.
     */
    public static final String qccr = "qccr_1";
    public static final String name = "qccr_name_1";
    private static NotificationManager manager;

    public static void show(Context context, Notificationer notificationer) {
        if (notificationer != null) {
            showNotification(context, notificationer);
        }
    }

    /**
     * Returns 0 when the mipmap name is unknown or the lookup throws, since getIdentifier yields 0
     * for a missing resource.
     */
    public static int reflectImg(Context context, String source) {
        int i = 0;
        try {
            Resources resources = context.getResources();
            i = resources.getIdentifier(source, "mipmap", context.getPackageName());
        } catch (Exception e) {}

        return i;
    }
    /**
     * The counter id is the request code, so each notification gets its own PendingIntent and
     * FLAG_UPDATE_CURRENT does not overwrite an earlier one's link.
     */
    public static PendingIntent getDefalutIntent(Context context, Class clz, int flags, Notificationer notificationer){
        Intent intent = new Intent(context, clz);
        // A push without a link opens the home page as it is.
        if (notificationer.getLink() != null) {
            intent.setData(Uri.parse(notificationer.getLink()));
        }
        return PendingIntent.getActivity(context, id, intent,flags);
    }

    public static void showNotification(Context context, Notificationer notificationer){
        if (notificationer == null) {
            return;
        }
        // The low 32 bits of the current time become the notification id, so successive pushes
        // appear as separate entries rather than replacing each other.
        int time = (int) System.currentTimeMillis();
        sendNotification(context, notificationer, notificationer.getContent(), time);
        // Incremented after sending, so the next tap intent uses a fresh request code.
        id++;

    }

    public static void createNotificationChannel(Context context) {
        // Runs before every O+ post; creating a channel whose id already exists is allowed by the
        // platform.
        NotificationChannel channel = new NotificationChannel(qccr, name, NotificationManager.IMPORTANCE_HIGH);
        getManager(context).createNotificationChannel(channel);
    }
    /**
     * Caches the manager from the first context passed in and reuses it afterwards.
     */
    private static NotificationManager getManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public static Notification.Builder getChannelNotification(Context context, Notificationer notificationer, String bigText) {
        Class clz = null;
        try {
            // The main activity is found by name at runtime; if it is missing, the exception is
            // only printed and the class stays null.
            clz = Class.forName("com.evvatro.bapp.view.main.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Built on the application context with the shared channel id, which Android O requires.
        Notification.Builder notification = new Notification.Builder(context.getApplicationContext(),qccr);
        // bigText fills the collapsed text, ticker and expanded style alike; reflectImg runs
        // twice, once for each icon.
        notification.setContentTitle(notificationer.getTitle())
                .setContentText(bigText)
                .setContentIntent(getDefalutIntent(context, clz,PendingIntent.FLAG_UPDATE_CURRENT,notificationer))
                .setSmallIcon(reflectImg(context, notificationer.getImg()))
                .setTicker(bigText)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),reflectImg(context, notificationer.getImg())))
                .setStyle(new Notification.BigTextStyle().bigText(bigText))
                .setAutoCancel(true);
        return notification;
    }


    /**
     * Pre-O counterpart of getChannelNotification with the same settings but no channel.
     */
    public static NotificationCompat.Builder getNotification_25(Context context, Notificationer notificationer,String bigText) {
        Class clz = null;
        try {
            clz = Class.forName("com.evvatro.bapp.view.main.MainActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context.getApplicationContext());
        notification.setContentTitle(notificationer.getTitle())
                .setContentText(bigText)
                .setContentIntent(PushHelper.getDefalutIntent(context, clz,PendingIntent.FLAG_UPDATE_CURRENT,notificationer))
                .setSmallIcon(PushHelper.reflectImg(context, notificationer.getImg()))
                .setTicker(bigText)
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),PushHelper.reflectImg(context, notificationer.getImg())))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                .setAutoCancel(true);
        return notification;
    }
    public static void sendNotification(Context context, Notificationer notificationer, String bigText, int time){

        // Chooses the builder by SDK level because NotificationChannel and the channel-taking
        // constructor exist only from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
            Notification notification = getChannelNotification(context,notificationer,bigText).build();
            getManager(context).notify(time, notification);
        }else {
            Notification notification = getNotification_25(context, notificationer, bigText).build();
            getManager(context).notify(time, notification);
        }
    }
}
