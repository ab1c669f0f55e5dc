/*
 * Display helpers: the default display's size, density-based conversion between dp and px, and
 * display metrics with a fallback when no context is given.
 */
package com.lordera.qccr.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

@Deprecated
public class ScreenUtil {


    public static Point getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5
        // + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从px(像素)的单位转成dip(手机等不同分辨率么的都统一一个标准的单位)
     */
    public static int px2dip(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // At density 1.5, 5 px gives 3.33 + 0.5, which truncates to 3 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context falls back to the system resources.
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getDisplayMetrics();
    }

}
