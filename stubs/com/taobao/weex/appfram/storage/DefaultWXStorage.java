// Stand-in for the Weex SDK's DefaultWXStorage (com.taobao.weex, not on Maven Central): the page
// store kept in the SharedPreferences file "weex_storage" (key → text value). The listener, when
// given, gets {"result": "success"} or {"result": "failed"} (no key or no value).
package com.taobao.weex.appfram.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class DefaultWXStorage implements IWXStorageAdapter {
    private final SharedPreferences preferences;

    public DefaultWXStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("weex_storage", Context.MODE_PRIVATE);
    }

    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        boolean ok = key != null && value != null && preferences.edit().putString(key, value).commit();
        if (listener != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", ok ? "success" : "failed");
            listener.onReceived(result);
        }
    }
}
