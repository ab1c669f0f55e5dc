// Stand-in for the Weex SDK's WXRenderStrategy (com.taobao.weex, not on Maven Central).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
