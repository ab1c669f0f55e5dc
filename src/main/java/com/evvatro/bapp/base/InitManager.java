/*
 * Fills a SuperUtils header from the stored user, the server URL and the app version, then starts
 * that SDK. init runs the setup only once per process because of a static flag. initSuperSDK has
 * no guard of its own and redoes everything each time it is called directly.
 */
package com.evvatro.bapp.base;

import android.app.Application;

import com.evvatro.bapp.entity.User;
import com.evvatro.bapp.util.SharedPreferencesUtils;
import com.evvatro.superapi.utils.SuperUtils;
import com.lordera.qccr.utils.AppUtil;

public class InitManager {
    private static boolean isFirstInit = true;
    public static void init(Application application) {
        if(!isFirstInit) {
            return;
        }
        // The flag is cleared before the setup runs, so a later init call returns early even if
        // initSuperSDK throws.
        isFirstInit = false;
        initSuperSDK(application);
    }

    public static void initSuperSDK(Application application) {
        SuperUtils.SuperHeader header = new SuperUtils.SuperHeader();
        User user = SharedPreferencesUtils.INSTANCE.getUser();
        header.areaId = "1";
        header.awakeChannel = "";
        header.channel = "11";
        header.devId = "ddde";
        header.sessionId = "dsdscdscsdc";
        header.type = 2;
        header.host = HttpUrl.INSTANCE.getHTTP_URL();
        header.city = "dsdc";
        header.uSessionId = user.getSessionId();
        header.storeId = Integer.toString(user.getStoreId());
        // %f prints six decimals using the default locale, so where the decimal mark is a dot this
        // gives "22.100000,120.300000".
        header.position = String.format("%f,%f", 22.1, 120.3);
        header.appVersion = AppUtil.getAppVersionName(application);
        // The session cookies are bound to the server's own host.
        SuperUtils.setHostDomain(okhttp3.HttpUrl.parse(header.host).host());
        SuperUtils.init(application, header, false, 1);
    }
}
