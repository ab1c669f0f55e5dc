// Stand-in for the Weex SDK's IWebSocketAdapterFactory (com.taobao.weex, not on Maven Central): makes
// web sockets for pages (no page script runs here, so the engine asks it nothing).
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
}
