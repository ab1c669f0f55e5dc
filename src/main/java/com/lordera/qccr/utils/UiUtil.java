/*
 * Adds float-dp conversion, screen size, status-bar height and a light-status-bar toggle on top of
 * ScreenUtil.
 */
package com.lordera.qccr.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Screen, density and status-bar helpers; the int dip2px/px2dip come from ScreenUtil.
 */
public class UiUtil extends ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        // Rounds to nearest by adding 0.5 before the int cast: 10 dp at density 2.75 is 27.5, plus
        // 0.5 is 28.0, and the cast gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status_bar_height dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Dark status-bar icons on a light bar when isLight, light icons otherwise.
     */
    public static void setLightStatus(Activity activity, boolean isLight) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Flips only the light-status-bar bit and keeps every other visibility flag already set on
        // the decor view.
        decor.setSystemUiVisibility(isLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
