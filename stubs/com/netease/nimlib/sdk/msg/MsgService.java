// Stand-in for the NetEase IM SDK's MsgService: an in-memory message store for the logged-in
// account (no cloud). Sending stores the message and updates the recent contact; receiveMessage is
// the cloud's push of a message from another account: it is stored, raises the contact's unread
// count unless that conversation is on screen, is announced in the status bar when no conversation
// is (StatusBarNotificationConfig), and the observers hear of both on the main thread.
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    /** Nothing of the IM is on screen: incoming messages are announced in the status bar. */
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;
    /** The extra of the notification's intent: an ArrayList of the announced IMMessages. */
    public static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    /** The code a send reports when no account is logged in. */
    public static final int NOT_LOGGED_IN = 1000;
    private static final String CHANNEL = "nim_message";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new ArrayList<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, List<IMMessage>> messages = new HashMap<>();
    private String owner;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;

    MsgService() {
    }

    /** Sends a message made by MessageBuilder from the logged-in account. */
    public AbortableFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String me = account();
        if (me == null) {
            return new AbortableFuture<>(null, NOT_LOGGED_IN);
        }
        MessageBuilder.Text text = (MessageBuilder.Text) message;
        text.fromAccount = me;
        store(text, false);
        return new AbortableFuture<>(null, AbortableFuture.OK);
    }

    /**
     * The cloud pushes a text message from fromAccount to the logged-in account. Returns it, or
     * null when no account is logged in (the cloud reaches only a logged-in client).
     */
    public IMMessage receiveMessage(String fromAccount, String text) {
        if (account() == null) {
            return null;
        }
        MessageBuilder.Text message = (MessageBuilder.Text) MessageBuilder.createTextMessage(fromAccount, SessionTypeEnum.P2P, text);
        message.fromAccount = fromAccount;
        message.direct = MsgDirectionEnum.In;
        store(message, !fromAccount.equals(chattingAccount));
        notify(messageObservers, Collections.<IMMessage>singletonList(message));
        if (chattingAccount == MSG_CHATTING_ACCOUNT_NONE) {
            announce(message);
        }
        return message;
    }

    /** The conversations of the logged-in account, in the order they began. */
    public List<RecentContact> queryRecentContactsBlock() {
        account();
        return new ArrayList<RecentContact>(sessions.values());
    }

    /** The messages exchanged with account, oldest first. */
    public List<IMMessage> queryMessageListBlock(String account) {
        account();
        List<IMMessage> list = messages.get(account);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }

    /**
     * Tells what is on screen: an account (its conversation is read: its unread count drops to 0
     * and stays there), "all" (a list: messages count as unread but are not announced), or NONE.
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account;
        Session session = account == null ? null : sessions.get(account);
        if (session != null && session.unread > 0) {
            session.unread = 0;
            notify(contactObservers, Collections.<RecentContact>singletonList(session));
        }
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(messageObservers, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(contactObservers, observer, register);
    }

    private <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    private <T> void notify(List<Observer<T>> observers, final T event) {
        final List<Observer<T>> targets = new ArrayList<>(observers);
        main.post(() -> {
            for (Observer<T> observer : targets) {
                observer.onEvent(event);
            }
        });
    }

    /** The logged-in account; a new account starts with no conversations. */
    private String account() {
        String me = NIMClient.getService(AuthService.class).getAccount();
        if (me != null && !me.equals(owner)) {
            owner = me;
            sessions.clear();
            messages.clear();
        }
        return me;
    }

    private void store(MessageBuilder.Text message, boolean unread) {
        List<IMMessage> list = messages.get(message.sessionId);
        if (list == null) {
            messages.put(message.sessionId, list = new ArrayList<>());
        }
        list.add(message);
        Session session = sessions.get(message.sessionId);
        if (session == null) {
            sessions.put(message.sessionId, session = new Session(message.sessionId));
        }
        session.last = message;
        if (unread) {
            session.unread++;
        }
        notify(contactObservers, Collections.<RecentContact>singletonList(session));
    }

    /** A status-bar notification whose tap opens the entrance with the message in its intent. */
    private void announce(IMMessage message) {
        Context context = NIMClient.getContext();
        SDKOptions options = NIMClient.getOptions();
        StatusBarNotificationConfig config = options == null ? null : options.statusBarNotificationConfig;
        if (context == null || config == null || config.notificationEntrance == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "IM", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, config.notificationEntrance)
                .putExtra(EXTRA_NOTIFY_CONTENT, new ArrayList<>(Collections.singletonList(message)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int id = message.getSessionId().hashCode();
        NimUserInfo sender = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());
        Notification notification = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : android.R.drawable.stat_notify_chat)
                .setContentTitle(sender != null && sender.getName() != null ? sender.getName() : message.getFromAccount())
                .setContentText(message.getContent())
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setLights(config.ledARGB, config.ledOnMs, config.ledOffMs)
                .setSound(config.notificationSound == null ? null : Uri.parse(config.notificationSound))
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }

    static class Session implements RecentContact {
        final String contactId;
        MessageBuilder.Text last;
        int unread;

        Session(String contactId) {
            this.contactId = contactId;
        }

        public String getContactId() {
            return contactId;
        }

        public SessionTypeEnum getSessionType() {
            return SessionTypeEnum.P2P;
        }

        public String getFromNick() {
            return last.fromAccount;
        }

        public String getContent() {
            return last.content;
        }

        public long getTime() {
            return last.time;
        }

        public int getUnreadCount() {
            return unread;
        }

        public Map<String, Object> getExtension() {
            return null;
        }
    }
}
