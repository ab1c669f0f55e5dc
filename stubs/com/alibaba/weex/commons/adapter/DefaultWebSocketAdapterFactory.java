// Stand-in for the Weex playground's DefaultWebSocketAdapterFactory (com.alibaba.weex.commons.adapter,
// never published): the web-socket factory handed to the engine; no page script opens sockets here.
package com.alibaba.weex.commons.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {
}
