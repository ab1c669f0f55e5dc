// Stand-in for the Weex SDK's IWXHttpAdapter (com.taobao.weex, not on Maven Central): the app's
// network adapter. WXSDKInstance.renderByUrl fetches the page bundle through it and waits for
// onHttpFinish (on any thread).
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

public interface IWXHttpAdapter {
    void sendRequest(WXRequest request, OnHttpListener listener);

    interface OnHttpListener {
        void onHttpFinish(WXResponse response);
    }
}
