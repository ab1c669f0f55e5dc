// Stand-in for an obfuscated internal of the Getui push SDK: the executor that asks the ZX SDK
// for the device's zxid (its listener is the project's a$2.java) and keeps the answer.
// It must have no anonymous classes: a$2 is the project's own class file name.
package com.igexin.d;

import android.content.Context;

public class a {
    /** The log tag. */
    static final String a_4 = "ZxExecutor";

    private String zxid;

    /** The listener's hand-back of a zxid. */
    static void access$4900(a executor, String zxid, Context context) {
        executor.zxid = zxid;
    }
}
