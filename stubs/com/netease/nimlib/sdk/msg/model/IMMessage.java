// Stand-in for the NetEase IM SDK's IMMessage: one message of a conversation. Messages are
// Serializable, as the notification of an incoming message carries them in its intent.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    /** The conversation: for P2P, the other party's account. */
    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    String getContent();

    MsgDirectionEnum getDirect();

    long getTime();
}
