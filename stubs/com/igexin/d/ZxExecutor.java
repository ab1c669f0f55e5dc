// Stand-in for an internal of the Getui push SDK: the executor that asks the ZX SDK for the
// device's zxid (its listener is the project's ZxidListener.java) and keeps the answer.
package com.igexin.d;

import android.content.Context;

public class ZxExecutor {
    /** The log tag. */
    static final String TAG = "ZxExecutor";

    private String zxid;

    /** The listener's hand-back of a zxid. */
    static void saveZxid(ZxExecutor executor, String zxid, Context context) {
        executor.zxid = zxid;
    }
}
