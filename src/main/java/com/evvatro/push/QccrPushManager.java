/*
 * Thin wrappers over the igexin PushManager for alias binding, plus a check for whether the
 * current process is the app's main one.
 */
package com.evvatro.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.igexin.sdk.PushManager;

import java.util.List;

public class QccrPushManager {
    public static void bindAlias(Context context, String alias) {
        PushManager.getInstance().bindAlias(context, alias);
    }

    public static void unBindAlias(Context context, String alias, boolean asyncIsvalid) {
        PushManager.getInstance().unBindAlias(context, alias, asyncIsvalid);
    }

    public static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        // True only when a running process has this pid and is named exactly the package name,
        // which is the default main-process name; a process whose name adds a suffix fails the
        // check.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
