// Stand-in for the Weex SDK's WXLogUtils (com.taobao.weex, not on Maven Central): debug log, tag weex.
package com.taobao.weex.utils;

import android.util.Log;

public class WXLogUtils {
    public static void d(String msg) {
        Log.d("weex", msg);
    }
}
