/*
 * Holds process-wide SDK state in static fields: the Application, one mutable SuperHeader of
 * request metadata, a host domain, and a server-clock offset persisted in SharedPreferences. init
 * stores the application and header, starts the command processor, the HTTP layer and the logger,
 * then asks the server for its time asynchronously so getCurrentTime can correct the device clock.
 * Most getters return an empty string while no header exists, and most setters create an empty
 * header on first use, so values can be set before init. A later init replaces that header with
 * the one passed in. The header's type selects the user-agent name, the app key and the signing
 * secret.
 */
package com.evvatro.superapi.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evvatro.superapi.cmd.CMDBean;
import com.evvatro.superapi.cmd.CMDProcessor;
import com.evvatro.superapi.http.HttpRequest;
import com.evvatro.superapi.http.OKHttpUtils;
import com.evvatro.superapi.http.StringCallback;
import com.evvatro.superapi.log.ALog;
import com.evvatro.superapi.log.AndroidLogAdapter;
import com.evvatro.superapi.log.FileLogAdapter;
import com.evvatro.superapi.log.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SuperApi工具方法
 */

public class SuperUtils {

    private static final String TAG = "SuperUtils";
    private static final String QI_CHE_CHAO_REN = "QiCheChaoRen";
    private static final String QI_PEI_CHAO_REN = "QiPeiChaoRen";
    private static final String TMS = "TMS";
    private static final String XSZS = "ChaoRenPaoPao";
    private static final String SP_SUPERSDK_VERSION = "supersdk_version";
    private static final String SP_VERSION_1 = "1.0";
    private static final String SP_VERSION_2 = "2.0";
    /**
     * Path appended to the header's host by getSystemTime; the JSON response is expected to carry
     * the server time in epoch milliseconds under the key info.
     */
    private static final String SYSTEM_TIMESTAMP = "/superapi/ps/getSystemTimestamp";
    /**
     * Key of the stored offset inside the SharedPreferences file named after TAG; reads default to
     * 0 when nothing has been saved yet.
     */
    private static final String SP_TIME_OFF = "time_off";

    private static Application sApp;
    private static SuperHeader sSuperHeader;
    /**
     * Kept apart from SuperHeader.host and only read and written through getHostDomain and
     * setHostDomain; starts as "com".
     */
    private static String hostDomain = "com";

    /**
     * The TYPE_ values are compared against SuperHeader.type; anything else, including the default
     * 0, gets an empty user agent and the non-client key and secret.
     */
    public static final int TYPE_CLIENT = 1;
    public static final int TYPE_BUSINESS = 2;
    public static final int TYPE_TMS = 3;
    public static final int TYPE_XSZS = 4;

    /**
     * Plain mutable holder shared by reference: getHeads hands out this same object, so changes
     * made through it are seen by every getter. String fields start as empty strings, and type
     * starts at 0.
     */
    public static class SuperHeader {
        public String appVersion = "";

        public String devId = "";

        /** 投放渠道 */
        public String channel = "";

        /** 广告位信息 */
        public String position = "";
        /** 区域ID */
        public String areaId = "";
        /** 唤起渠道 */
        public String awakeChannel = "";
        /** 连接ID */
        public String sessionId = "";
        /** 连接ID */
        public String uSessionId = "";
        /** 用户ID */
        public String userId = "";
        /** 基础域名 */
        public String host = "";

        /**
         * 1:客户端
         * <p>
         * 2:商户端
         */
        public int type;
        /** 门店ID */
        public String storeId = "";
        public String purchase = "";

        /** 城市 */
        public String city ="";
    }

    /**
     * Sets only the application, unlike init, which also sets the header, network layer and
     * logger.
     */
    public static void initApplication(Application application) {
        sApp = application;
    }

    public static void init(Application application, SuperHeader superHeader, boolean isEnableLog) {
        // Uses CMDBean.LOGLEVEL_DEBUG as the log level.
        init(application, superHeader, isEnableLog, CMDBean.LOGLEVEL_DEBUG);
    }

    /**
     * 手动配置log级别
     */
    public static void init(Application application, SuperHeader superHeader, boolean isEnableLog, int logLevel) {
        // ALog is configured first, so its switch follows isEnableLog before anything else logs.
        ALog.init(application);
        ALog.getConfig().setLogSwitch(isEnableLog);

        //提前初始化
        sApp = application;
        sSuperHeader = superHeader;
        CMDProcessor.init();
        // HTTP setup must come before getSystemTime at the end, which sends a request to
        // sSuperHeader.host.
        OKHttpUtils.init();

        // With logging on, output goes to the Android log at logLevel; with it off, the file
        // adapter writes to log.txt instead.
        if (isEnableLog) {
            Logger.init().logLevel(logLevel).logAdapter(new AndroidLogAdapter());
        } else {
            Logger.init().fileName("log.txt").logAdapter(new FileLogAdapter());
        }
        // Runs only after the logger has been configured.
        FileUtils.deleteLogFile();
        // Fires an asynchronous request, so the offset returned by getCurrentTime stays at its
        // last saved value until the response arrives.
        getSystemTime();
    }

    public static void quit() {
        Logger.close();
    }

    public static Application getApplication() {
        return sApp;
    }

    public static void setApplication(Application application) {
        sApp = application;
    }

    /**
     * 获取DevId
     */
    public static String getDevId() {
        // Also guards a null devId, which the other getters do not, so they can return null if a
        // setter was given null.
        if (sSuperHeader == null || sSuperHeader.devId == null) return "";
        return sSuperHeader.devId;
    }

    public static String getChannel() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.channel;
    }

    public static String getPosition() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.position;
    }

    public static String getAreaId() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.areaId;
    }


    public static String getAwakeChannel() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.awakeChannel;
    }

    public static String getSessionId() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.sessionId;
    }

    public static String getUSessionId() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.uSessionId;
    }

    public static long getTimeOffset() {
        // Read from SharedPreferences on each call, so it needs the application set first.
        return getTimeOff();
    }

    public static int getAppType() {
        // No null check: a header must exist, either from init or from any setter that creates
        // one.
        return sSuperHeader.type;
    }

    public static String getUserId() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.userId;
    }

    public static String getHost() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.host;
    }

    public static String getStoreId() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.storeId;
    }

    public static String getPurchase() {
        if (sSuperHeader == null) return "";
        return sSuperHeader.purchase;
    }

    public static String getCity(){
        if (sSuperHeader == null) return "";
        return sSuperHeader.city;
    }

    public static void setCity(String city){
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.city = city;
    }

    public static void setPurchase(String purchase) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.purchase = purchase;
    }

    public static void setStoreId(String storeId) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.storeId = storeId;
    }

    public static void setHost(String host) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.host = host;
    }

    public static void setDevId(String devId) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.devId = devId;
    }

    public static void setChannel(String channel) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.channel = channel;
    }

    public static void setPosition(String position) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.position = position;
    }

    public static void setAreaId(String areaId) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.areaId = areaId;
    }

    public static void setAwakeChannel(String awakeChannel) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.awakeChannel = awakeChannel;
    }

    public static void setSessionId(String sessionId) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.sessionId = sessionId;
    }


    public static void setUSessionId(String sessionId) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        // Empty input or the literal text null in any letter case clears the stored id without
        // touching the HTTP layer; only a real id is passed on to OKHttpUtils.
        if (!TextUtils.isEmpty(sessionId) && !"null".equals(sessionId.toLowerCase())) {
            sSuperHeader.uSessionId = sessionId;
            OKHttpUtils.addUSessionId(sessionId);
        } else {
            sSuperHeader.uSessionId = "";
        }

    }

    public static void setUserId(String userId) {
        if (sSuperHeader == null) sSuperHeader = new SuperHeader();
        sSuperHeader.userId = userId;
    }


    public static void setTimeOffset(long offset) {
        long off = getTimeOff();
        // Skips the SharedPreferences write when the stored offset is already the same.
        if (off == offset) return;
        saveTimeOff(offset);
    }

    public static String getNetType() {
        return String.valueOf(NetworkUtils.getNetworkType());
    }

    /**
     * _APP_NAME_/_APP_VERSION_(Android/ANDROID_VERSION;PHONE_TYPE;RESOLUTION_RATIO)
     */
    public static String getUserAgent() {
        String appVersion = getAppVersion();
        String system_version = Build.VERSION.RELEASE;
        String phone_type = Build.MANUFACTURER;
        String screenSize = getDisplay();
        int type = getAppType();
        // With TYPE_CLIENT, version 3.2, Android 10, manufacturer Maker and a 1080*1920 screen,
        // the result is QI_CHE_CHAO_REN's value followed by /3.2(Android/10;Maker;1080*1920).
        if (type == TYPE_CLIENT) {
            return String.format("%s/%s(Android/%s;%s;%s)", QI_CHE_CHAO_REN, appVersion, system_version, phone_type,
                    screenSize);
        } else if (type == TYPE_BUSINESS) {
            return String.format("%s/%s(Android/%s;%s;%s)", QI_PEI_CHAO_REN, appVersion, system_version, phone_type,
                    screenSize);
        } else if(type == TYPE_TMS){
            return String.format("%s/%s(Android/%s;%s;%s)", TMS, appVersion, system_version, phone_type,
                    screenSize);
        } else if(type == TYPE_XSZS){
            return String.format("%s/%s(Android/%s;%s;%s)", XSZS, appVersion, system_version, phone_type,
                    screenSize);
        }
        return "";
    }

    public static String getAppVersion() {
        // Needs a header. An empty appVersion is filled once from the package's versionName and
        // cached in the header. If the package lookup fails, the warning is logged and an empty
        // string is returned without caching.
        if (TextUtils.isEmpty(sSuperHeader.appVersion)) {
            try {
                PackageInfo info = getApplication().getPackageManager().getPackageInfo(getApplication()
                        .getPackageName(), 0);
                sSuperHeader.appVersion = info.versionName;
                return sSuperHeader.appVersion;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.t(TAG).w(e.toString());
            }
        } else {
            return sSuperHeader.appVersion;
        }
        return "";
    }

    public static void setAppVersion(String appVersion) {
        sSuperHeader.appVersion = appVersion;
    }

    public static String getDisplay() {
        Point point = com.lordera.qccr.utils.ScreenUtil.getScreenResolution(sApp);
        // Formats the resolution as width*height, for example 1080*1920.
        return point.x + "*" + point.y;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis() + getTimeOff();
    }

    public static String getIMEI() {
        String deviceId = "";
        try {
            // 获取设备IMEI
            TelephonyManager telephonyManager = (TelephonyManager) sApp.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId is read up to three times. An id starting with 00000 is treated as
            // absent, and any exception, such as a missing phone-state permission, is logged and
            // yields an empty string.
            if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getDeviceId()) && !telephonyManager
                    .getDeviceId().startsWith("00000")) {
                deviceId = telephonyManager.getDeviceId();
            }

            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {
            Logger.t(TAG).e(e.toString());
        }

        return "";
    }

    /**
     * type为1时返回客户端appKey，其余返回另一appKey
     *
     * @return appKey
     */
    public static String getAppkey() {
        // Needs a header; every type other than TYPE_CLIENT shares the second key.
        if (sSuperHeader.type == TYPE_CLIENT) {
            return "YOUR_APP_KEY_CLIENT";
        }
        return "YOUR_APP_KEY_OTHER";
    }

    /**
     * type为1时使用客户端密钥签名，其余与getAppkey的另一appKey一样使用商户端密钥
     */
    public static String getSign(String params) {
        String password = null;

        if (sSuperHeader.type == TYPE_CLIENT) {
            password = "YOUR_SIGN_SECRET_CLIENT";
            // The secret wraps the parameters on both sides: params a=1 becomes secret + "a=1" +
            // secret before hashing.
            password = password + params + password;
        } else {
            password = "YOUR_SIGN_SECRET_BUSINESS";
            password = password + params + password;
        }
        byte[] sign = encryptSHA1(password);

        // Callers get the Base64 text of the 20-byte SHA-1 digest.
        return Base64Api.encodeToString(sign);
    }

    // 基于SHA1算法生成摘要
    public static byte[] encryptSHA1(String data) {
        byte[] resultBytes = null;
        try {
            // Any failure, such as an unknown algorithm or charset, is swallowed and leaves the
            // result null.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(data.getBytes("utf-8"));
            resultBytes = md.digest();
        } catch (Exception e) {

        }
        return resultBytes;
    }

    /**
     * Needs a header. Clears both the stored id and the cookie that OKHttpUtils keeps.
     */
    public static void removeUSessionIdCookie() {
        sSuperHeader.uSessionId = "";
        OKHttpUtils.removeUSessionIdCookie();
    }

    private static void saveTimeOff(long offset) {
        sApp.getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putLong(SP_TIME_OFF, offset).apply();
    }

    private static long getTimeOff() {
        return sApp.getSharedPreferences(TAG, Context.MODE_PRIVATE).getLong(SP_TIME_OFF, 0);
    }

    private static void getSystemTime() {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(sSuperHeader.host).append(SYSTEM_TIMESTAMP);
        // The server time is compared with the local clock when the response is handled: a server
        // time of 1000500 against a local 1000000 stores an offset of 500, and getCurrentTime then
        // adds 500 ms.
        new HttpRequest(TAG).request(HttpRequest.GET, urlBuilder.toString(), null, new StringCallback() {
            @Override
            public void onFailure(Exception e) {
                Logger.t(TAG).w("getSystemTime failed:" + e);
            }

            @Override
            public void onResponse(int code, String info) throws IOException {
                // An empty body leaves the saved offset unchanged.
                if (TextUtils.isEmpty(info)) return;
                try {
                    JSONObject object = new JSONObject(info);
                    long time = object.getLong("info");
                    SuperUtils.setTimeOffset(time - System.currentTimeMillis());
                } catch (JSONException e) {
                    MobclickAgent.reportError(sApp, e);
                    Logger.t(TAG).w("getSystemTime failed:" + e);
                }
            }
        });
    }

    public static SuperHeader getHeads() {
        // Returns the live header, or null if none was ever set.
        return sSuperHeader;
    }

    public static String getHostDomain() {
        return hostDomain;
    }

    public static void setHostDomain(String hostDomain) {
        SuperUtils.hostDomain = hostDomain;
    }

}
