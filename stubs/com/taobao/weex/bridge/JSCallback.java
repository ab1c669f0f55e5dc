// Stand-in for the Weex SDK's JSCallback (com.taobao.weex, not on Maven Central): the answer a
// native method gives to the page. invokeAndKeepAlive answers and keeps the callback usable; here
// it is the same call as invoke.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    default void invokeAndKeepAlive(Object data) {
        invoke(data);
    }
}
