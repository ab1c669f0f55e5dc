// Stand-in for the NetEase IM SDK's MessageBuilder: makes the text messages the in-memory
// MsgService sends and receives.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        Text message = new Text();
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.content = text;
        message.direct = MsgDirectionEnum.Out;
        message.time = System.currentTimeMillis();
        return message;
    }

    static class Text implements IMMessage {
        String sessionId;
        SessionTypeEnum sessionType;
        String fromAccount;
        String content;
        MsgDirectionEnum direct;
        long time;

        public String getSessionId() {
            return sessionId;
        }

        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        public String getFromAccount() {
            return fromAccount;
        }

        public String getContent() {
            return content;
        }

        public MsgDirectionEnum getDirect() {
            return direct;
        }

        public long getTime() {
            return time;
        }
    }
}
