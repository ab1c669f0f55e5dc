// Stand-in for the Weex SDK's WXJSExceptionInfo (com.taobao.weex, not on Maven Central): a JS error
// of a page, handed to the IWXJSExceptionAdapter.
package com.taobao.weex.common;

public class WXJSExceptionInfo {
    private final String exception;

    public WXJSExceptionInfo(String exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "WXJSExceptionInfo{exception=" + exception + "}";
    }
}
