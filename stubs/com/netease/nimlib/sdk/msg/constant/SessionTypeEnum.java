// Stand-in for the NetEase IM SDK's SessionTypeEnum: the kind of a conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, System
}
