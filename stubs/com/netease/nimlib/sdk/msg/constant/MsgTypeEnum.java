// Stand-in for the NetEase IM SDK's MsgTypeEnum: the kind of a message (text only here).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text
}
