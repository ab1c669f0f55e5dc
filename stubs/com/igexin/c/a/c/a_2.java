// Stand-in for an obfuscated internal of the Getui push SDK: its logger.
package com.igexin.c.a.c;

import android.util.Log;

public class a_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void a(String format, Object... args) {
        Log.d("GTSDK", args.length == 0 ? format : String.format(format, args));
    }
}
