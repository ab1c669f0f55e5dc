package com.evvatro.superapi.utils;

import com.evvatro.superapi.log.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * Reports caught exceptions to the crash service and logs errors.
 */
public final class BugUtil {

    private BugUtil() {
    }

    public static void postCatchedException(Throwable throwable) {
        if (SuperUtils.getApplication() != null) MobclickAgent.reportError(SuperUtils.getApplication(), throwable);
    }

    public static void logE(String message) {
        Logger.t("BugUtil").e(message);
    }
}
