// Stand-in for the Weex SDK's WXException (com.taobao.weex, not on Maven Central): a failed
// registration.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
