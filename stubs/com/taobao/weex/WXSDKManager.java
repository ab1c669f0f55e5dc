// Stand-in for the Weex SDK's WXSDKManager (com.taobao.weex, not on Maven Central): holds the
// accessibility-role adapter and runs work on the main thread.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXAccessibilityRoleAdapter;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private IWXAccessibilityRoleAdapter accessibilityRoleAdapter;

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void setAccessibilityRoleAdapter(IWXAccessibilityRoleAdapter adapter) {
        accessibilityRoleAdapter = adapter;
    }

    public IWXAccessibilityRoleAdapter getAccessibilityRoleAdapter() {
        return accessibilityRoleAdapter;
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
