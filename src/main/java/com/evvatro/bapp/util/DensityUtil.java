package com.evvatro.bapp.util;

import android.content.Context;

import com.lordera.qccr.utils.ScreenUtil;
import com.lordera.qccr.utils.UiUtil;

/**
 * dp to px. dip2px(Context, int) comes from ScreenUtil; dp2px takes fractional dp as well.
 */
public class DensityUtil extends ScreenUtil {

    public static int dp2px(Context context, float dpValue) {
        return UiUtil.dip2px(context, dpValue);
    }
}
