// Stand-in for the NetEase IM SDK's NIMAntiSpamOption: a message option the in-memory service does not use.
package com.netease.nimlib.sdk.msg.model;

public class NIMAntiSpamOption {
}
