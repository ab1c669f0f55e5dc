// Stand-in for an internal of the Getui push SDK: its logger.
package com.igexin.c.a.c;

import android.util.Log;

public class GTLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String format, Object... args) {
        Log.d("GTSDK", args.length == 0 ? format : String.format(format, args));
    }
}
