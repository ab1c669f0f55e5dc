// Stand-in for the Xiaomi push SDK's Logger: the Xiaomi push service is absent here, so there is
// nothing to log and the logger is not called.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
