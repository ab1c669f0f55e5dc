// Stand-in for the Getui push SDK's PushManager: initialize starts the push client and
// registerPushIntentService names the GTIntentService that receives its messages; it keeps the
// alias bound to this client, and pushMessage is the push cloud's delivery of a pass-through
// message: it reaches the registered GTIntentService through onReceiveMessageData on the main
// thread, as the push service hands it on.
package com.igexin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private String alias;
    private boolean started;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushService) {
        started = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    /**
     * Delivers payload to this client: addressed to alias, or to the client whatever its alias
     * when alias is null. Returns false when the alias is not bound here, or the client was not
     * initialized or has no GTIntentService registered.
     */
    public boolean pushMessage(Context context, String alias, byte[] payload) {
        if (alias != null && !alias.equals(this.alias)) {
            return false;
        }
        final Class<? extends GTIntentService> service = intentService;
        if (!started || service == null) {
            return false;
        }
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                service.getDeclaredConstructor().newInstance().receive(app, new GTTransmitMessage(payload));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return true;
    }
}
