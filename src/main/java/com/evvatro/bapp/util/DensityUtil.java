package com.evvatro.bapp.util;

import android.content.Context;

import com.lordera.qccr.utils.ScreenUtil;

/**
 * dp to px. dip2px(Context, int) comes from ScreenUtil; dp2px takes fractional dp as well.
 */
public class DensityUtil extends ScreenUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
