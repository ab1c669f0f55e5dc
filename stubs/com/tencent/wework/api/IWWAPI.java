/* Stand-in for the WeCom (企业微信) SDK's IWWAPI: the app's handle on the WeCom host app (made by WWAPIFactory). */
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {

    /** Registers the app's schema; false when it is empty. */
    boolean registerApp(String schema);

    /** Hands the message to WeCom; true when it was accepted. */
    boolean sendMessage(BaseMessage message);

    /** As sendMessage(message); WeCom's reply would go to the handler. */
    boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);
}
