// Stand-in for the Weex SDK's IWXStorageAdapter (com.taobao.weex, not on Maven Central): the
// key-value store that pages share with the app.
package com.taobao.weex.appfram.storage;

import java.util.Map;

public interface IWXStorageAdapter {
    void setItem(String key, String value, OnResultReceivedListener listener);

    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }
}
