/*
 * Thin wrappers over android.util.Log that print a null message as the text null.
 */
package com.lordera.qccr.utils;

import android.util.Log;

/**
 * Static tag + message logger over android.util.Log.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs the throwable's toString as the message, followed by its stack trace.
     */
    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
