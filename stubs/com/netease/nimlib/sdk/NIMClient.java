// Stand-in for the NetEase IM SDK's NIMClient: the entry to an in-memory IM service (no cloud).
// It keeps the options and hands out one instance of each service (AuthService, MsgService,
// UserService, MixPushService); a login given at start-up logs in at once, as the SDK's auto-login.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options;
    private static LoginInfo autoLogin;

    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        config(context, loginInfo, options);
        initSDK();
    }

    public static void config(Context context, LoginInfo loginInfo, SDKOptions options) {
        if (context.getApplicationContext() != NIMClient.context) {
            // another application: a new process, which starts with none of the former's state
            services.clear();
        }
        NIMClient.context = context.getApplicationContext();
        NIMClient.options = options;
        autoLogin = loginInfo;
    }

    public static void initSDK() {
        if (autoLogin != null) {
            getService(AuthService.class).login(autoLogin);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                service = constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such service: " + clazz, e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    /** LOGINED while an account is logged in through AuthService. */
    public static StatusCode getStatus() {
        return getService(AuthService.class).getAccount() == null ? StatusCode.UNLOGIN : StatusCode.LOGINED;
    }

    /** The application context given to init or config; null before. */
    public static Context getContext() {
        return context;
    }

    /** The options given to init or config; null before. */
    public static SDKOptions getOptions() {
        return options;
    }
}
