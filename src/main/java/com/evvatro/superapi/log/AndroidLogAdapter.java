/*
 * Forwards each Logger line to Logcat under the caller's tag.
 */
package com.evvatro.superapi.log;

import android.util.Log;

import com.evvatro.superapi.cmd.CMDBean;

/**
 * Logger output to Logcat.
 */
public class AndroidLogAdapter implements Logger.LogAdapter {

    @Override
    public void log(int level, String tag, String message) {
        // Debug and warn map to their own Logcat priorities; error and any other value print at
        // ERROR.
        Log.println(level == CMDBean.LOGLEVEL_DEBUG ? Log.DEBUG : level == CMDBean.LOGLEVEL_WARN ? Log.WARN : Log.ERROR,
                tag, message);
    }
}
