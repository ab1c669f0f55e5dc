/*
 * Publishes the screen width and height in pixels as Weex core environment values, and the status
 * bar height when the platform defines one. It then posts a "js_framework_reload" local broadcast
 * to the UI thread. A null application is logged and nothing is registered.
 */
package com.lordera.weex.util;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.lordera.qccr.utils.Logger;

public class RegisterUtil {
    private static final String TAG = "RegisterUtil";

    public static void registerApplicationOptions(final Application application) {
        if (application == null) {
            Logger.e(TAG, "RegisterApplicationOptions application is null");
            return;
        }

        Resources resources = application.getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int screenHeight = resources.getDisplayMetrics().heightPixels;

        WXSDKEngine.registerCoreEnv("screen_width_pixels", String.valueOf(screenWidth));
        WXSDKEngine.registerCoreEnv("screen_height_pixels", String.valueOf(screenHeight));

        // getIdentifier returns 0 when no such resource exists, so the height is registered only
        // for a positive id.
        int statusBarHeightResId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightResId > 0) {
            int statusBarHeight = resources.getDimensionPixelSize(statusBarHeightResId);
            WXSDKEngine.registerCoreEnv("status_bar_height", String.valueOf(statusBarHeight));
        }

        // With a delay of 0 the broadcast still goes through the UI thread's queue, so it is sent
        // after the values above are registered.
        WXSDKManager.getInstance().postOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent("js_framework_reload"));
            }
        }, 0);
    }

}
