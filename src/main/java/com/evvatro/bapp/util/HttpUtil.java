package com.evvatro.bapp.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The common check of a TwlResponse's code and msg.
 */
public class HttpUtil {

    /**
     * True when the response failed (a non-zero code); its msg is then shown as a toast.
     */
    public static boolean parseCodeAndMsgFailed(Context context, int code, String msg) {
        if (code == 0) {
            return false;
        }
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}
