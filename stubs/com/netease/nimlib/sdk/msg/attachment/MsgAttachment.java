// Stand-in for the NetEase IM SDK's MsgAttachment: the attachment of a message (the in-memory
// service sends text only, so it makes none).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}
