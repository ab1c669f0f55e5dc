// Stand-in for the NetEase IM UIKit's NimUIKit: logs in through the in-memory IM service and opens
// the chat screen. The stand-in UIKit shows text only and keeps no files or audio, so init,
// logout and the earphone mode have nothing to set.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    /** The extra of the chat screen's intent: the other party's account. */
    public static final String EXTRA_ACCOUNT = "account";

    public static void init(Context context, UIKitOptions options) {
    }

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    public static void logout() {
    }

    public static void setEarPhoneModeEnable(boolean enable) {
    }

    /**
     * Opens the chat with account: the app's own chat screen (a subclass of P2PMessageActivity
     * that its manifest declares) when it has one, else P2PMessageActivity.
     */
    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, sessionActivity(context)).putExtra(EXTRA_ACCOUNT, account);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Class<?> sessionActivity(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                try {
                    Class<?> type = Class.forName(info.name, false, context.getClassLoader());
                    if (type != P2PMessageActivity.class && P2PMessageActivity.class.isAssignableFrom(type)) {
                        return type;
                    }
                } catch (ClassNotFoundException e) {
                    // a declared activity that is not in this build
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no package information: the plain chat screen
        }
        return P2PMessageActivity.class;
    }
}
