/*
 * Shows Android toasts through one shared static Toast. The first long or short call creates it
 * with that call's context and duration, and later calls only replace its text and show it again,
 * so a new message replaces the one on screen instead of queuing behind it. setText keeps the
 * duration chosen at creation, so whichever call came first decides whether later ones are long or
 * short. showToastAtCenter builds a separate toast each time, and cancelToast never reaches it.
 */
package com.evvatro.bapp.util;

import android.content.Context;
import android.widget.Toast;

import java.util.IllegalFormatException;

public class ToastUtil {
    private static Toast toast;

    public static void longToast(Context c, String msg) {
        if(c == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(c, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void longToast(Context c, int stringId) {
        if(c == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(c, stringId, Toast.LENGTH_LONG);
        } else {
            toast.setText(stringId);
        }
        toast.show();
    }

    /**
     * 传入带%s但缺少参数时，保留原始文本显示
     *
     * @param c
     * @param msg
     */
    public static void shortToast(Context c, String msg, Object... o) {
        if(c == null) {
            return;
        }

        if (msg == null) msg = "";
        try {
            // A format error, such as a missing argument or a lone "%", keeps the text as given.
            msg = String.format(msg, o);
        } catch (IllegalFormatException e) {
            // 参数不足时沿用未格式化的文本
        }

        if (toast == null) {
            toast = Toast.makeText(c, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void shortToast(Context c, int stringId, Object... o) {
        if(c == null) {
            return;
        }

        String msg = c.getString(stringId, o);
        if (toast == null) {
            toast = Toast.makeText(c, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToastAtCenter(Context mContext, String toastInfo, int gravity) {
        Toast toast = Toast.makeText(mContext, toastInfo, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void cancelToast(){
        if(toast != null) {
            toast.cancel();
        }
    }

    public static void showSnackBar(Context context, String msg){
        // Shows a short toast with no format arguments.
        shortToast(context, msg);
    }
}
