// Stand-in for the NetEase IM SDK's Huawei push receiver: a broadcast from the (absent) Huawei push
// service carries either a device token (extra "token") or a pass-through message (byte[] extra
// "msg"), and is handed to onToken or onPushMsg.
package com.netease.nimlib.sdk.mixpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class HWPushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_MSG = "msg";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (intent.hasExtra(EXTRA_MSG)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG), extras);
        } else if (intent.hasExtra(EXTRA_TOKEN)) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }
}
