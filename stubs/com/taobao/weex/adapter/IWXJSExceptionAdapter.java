// Stand-in for the Weex SDK's IWXJSExceptionAdapter (com.taobao.weex, not on Maven Central): told of
// a page's JS errors.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXJSExceptionInfo;

public interface IWXJSExceptionAdapter {
    void onJSException(WXJSExceptionInfo exception);
}
