/* Stand-in for the WeCom SDK's WWSimpleRespMessage: WeCom's reply with an error code and message. */
package com.tencent.wework.api.model;

public class WWSimpleRespMessage extends BaseMessage {

    public int errCode;
    public String errMsg;
}
