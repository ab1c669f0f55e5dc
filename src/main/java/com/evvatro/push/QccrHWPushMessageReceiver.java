/*
 * Handles HWPushMessageReceiver callbacks by logging the token and the raw message bytes.
 */
package com.evvatro.push;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.netease.nimlib.sdk.mixpush.HWPushMessageReceiver;

import java.util.Arrays;

public class QccrHWPushMessageReceiver extends HWPushMessageReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.d("HWpush-token:",token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.d("HWpush-msg:",Arrays.toString(msg));
        // Reports the message as handled after logging; nothing else reads its content.
        return true;
    }
}
