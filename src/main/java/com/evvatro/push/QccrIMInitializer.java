/*
 * Sets up the NIMClient instant-messaging SDK from IMInitOptions. options builds the SDKOptions
 * with storage, status-bar notification and mix-push settings; config and ini hand them to
 * NIMClient, and init starts the SDK and UI kit only in the main process. ini and init also route
 * the MiPush logger to logcat. options dereferences imInitOptions, so it must not be null.
 */
package com.evvatro.push;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.netease.nim.uikit.bean.IMInitOptions;
import com.netease.nim.uikit.util.IMInitializer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

public class QccrIMInitializer extends IMInitializer {

    public static void config(Application context, LoginInfo loginInfo, IMInitOptions imInitOptions) {
        // Only configures NIMClient with the built options; it starts neither the UI kit nor the
        // logger.
        NIMClient.config(context, loginInfo, options(context, imInitOptions));
    }

    /**
     * Full start-up: init with options, then the UI kit, then the logger; unlike init, it does not
     * check for the main process.
     */
    public static void ini(final Application context, LoginInfo loginInfo, IMInitOptions imInitOptions) {
        NIMClient.init(context, loginInfo, options(context, imInitOptions));
        initUIKit(context);
        Logger.setLogger(context, new LoggerInterface() {

            @Override
            public void setTag(String s) {

            }
            @Override
            public void log(String content, Throwable e) {
                Log.d("pushm",content,e);
            }

            @Override
            public void log(String content) {
                // Each one-argument log line queries MiPushClient for the current aliases and
                // registration id and appends them.
                Log.d("pushm",content+"-Alias-"+MiPushClient.getAllAlias(context)+"-RegId-"+MiPushClient.getRegId(context));
            }
        });
    }
    public static void init(final Application context, LoginInfo loginInfo, IMInitOptions imInitOptions) {
        // The SDK and UI kit start only in the main process, but the logger below is installed in
        // every process that calls this.
        if (NIMUtil.isMainProcess(context)) {
            NIMClient.initSDK();
            initUIKit(context);

        }
        Logger.setLogger(context, new LoggerInterface() {

            @Override
            public void setTag(String s) {

            }

            @Override
            public void log(String content, Throwable e) {
                Log.d("pushm", content, e);
            }

            @Override
            public void log(String content) {
                Log.d("pushm", content + "-Alias-" + MiPushClient.getAllAlias(context) + "-RegId-" + MiPushClient.getRegId(context));
            }
        });
    }

    /**
     * Builds a new SDKOptions on each call; the storage root is the inherited getAppCacheDir
     * result plus "/nim".
     */
    public static SDKOptions options(Context context, IMInitOptions imInitOptions) {
        SDKOptions options = new SDKOptions();
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // 配置附件缩略图的尺寸大小
        options.thumbnailSize = 100;
        // 配置APP保存图片/语音/文件/log等数据的目录
        options.sdkStorageRootPath = getAppCacheDir(context) + "/" + "nim";
        // 配置消息通知选项
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = imInitOptions.getEnterClass(); // 点击通知栏跳转到该Activity
        statusBarNotificationConfig.notificationSmallIconId = imInitOptions.getNoticeImgRes();
        // 呼吸灯配置
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        // The LED blinks 1,000 ms on and 1,500 ms off.
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        statusBarNotificationConfig.notificationSound = "android.resource://com.netease.nim.demo/raw/msg";
        options.statusBarNotificationConfig = statusBarNotificationConfig;
        // Mix-push settings let NIM deliver through Xiaomi and Huawei push using these ids and
        // certificate names.
        MixPushConfig config = new MixPushConfig();
        config.xmAppId = "YOUR_XIAOMI_APP_ID";// 小米推送提供的AppId
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY";// 小米推送提供的AppKey
        config.xmCertificateName = "digitalstorexiaomi";// 在云信管理后台配置的小米推送证书名字
        config.hwCertificateName = "digitalstorehuawei";// 在云信管理后台配置的华为推送证书名字
        options.mixPushConfig = config;
        return options;
    }


}
