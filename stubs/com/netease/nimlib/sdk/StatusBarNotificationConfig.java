// Stand-in for the NetEase IM SDK's StatusBarNotificationConfig: how an incoming message is
// announced while the app shows no conversation (see MsgService.receiveMessage).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    /** The activity a tap on the notification opens, with the messages in its intent. */
    public Class notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public String notificationSound;
}
