// Stand-in for the NetEase IM SDK's MixPushService: switches the vendor push (Xiaomi, Huawei) for
// the logged-in account on or off; there is no vendor cloud, so it only answers.
package com.netease.nimlib.sdk.mixpush;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;

public class MixPushService {
    MixPushService() {
    }

    public AbortableFuture<Void> enable(boolean enable) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            return new AbortableFuture<>(null, MsgService.NOT_LOGGED_IN);
        }
        return new AbortableFuture<>(null, AbortableFuture.OK);
    }
}
