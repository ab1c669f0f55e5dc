// Stand-in for the Getui push SDK's PushService: the push connection service the app declares;
// with no push cloud here it holds nothing (PushManager delivers the messages).
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
