// Stand-in for the NetEase IM SDK's AttachStatusEnum: the transfer state of an attachment (the
// in-memory service sends text only, so it has none).
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
}
