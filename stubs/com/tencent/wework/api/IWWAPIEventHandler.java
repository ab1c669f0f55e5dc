/* Stand-in for the WeCom SDK's IWWAPIEventHandler: receives WeCom's reply to a sent message. */
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {

    void handleResp(BaseMessage resp);
}
