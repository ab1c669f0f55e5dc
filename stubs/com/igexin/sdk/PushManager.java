// Stand-in for the Getui push SDK's PushManager: keeps the alias bound to this client, and
// pushMessage is the push cloud's delivery of a pass-through message: it reaches the
// GTIntentService subclass the app declares in its manifest, through onReceiveMessageData on the
// main thread, as the push service hands it on.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private String alias;

    public static PushManager getInstance() {
        return instance;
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
     * when alias is null. Returns false when the alias is not bound here or the app declares no
     * GTIntentService.
     */
    public boolean pushMessage(Context context, String alias, byte[] payload) {
        if (alias != null && !alias.equals(this.alias)) {
            return false;
        }
        final Class<? extends GTIntentService> service = intentService(context);
        if (service == null) {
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

    private static Class<? extends GTIntentService> intentService(Context context) {
        ServiceInfo[] services;
        try {
            services = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            try {
                Class<?> type = Class.forName(info.name, false, context.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(type)) {
                    return type.asSubclass(GTIntentService.class);
                }
            } catch (ClassNotFoundException e) {
                // a declared service that is not in this build
            }
        }
        return null;
    }
}
