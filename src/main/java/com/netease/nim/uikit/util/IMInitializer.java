/*
 * Sets up the NIM SDK and its UI kit. init builds SDKOptions through options, which takes the
 * notification entrance and icon from IMInitOptions and roots SDK storage under getAppCacheDir,
 * then starts NIMClient. Only in the main process does it go on to initUIKit, which places the UI
 * kit cache under the same root plus the package name.
 */
package com.netease.nim.uikit.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.bean.IMInitOptions;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.util.NIMUtil;

public class IMInitializer {
    /**
     * 初始化IM服务
     *
     * @param context    app容器
     * @param loginInfo  登录信息
     * @param initOption IM初始化参数
     */
    public static void init(Context context, LoginInfo loginInfo,
            IMInitOptions initOption) {
        // NIMClient.init runs in every process that calls init; initOption must be non-null
        // because options dereferences it.
        NIMClient.init(context, loginInfo, options(context, initOption));
        // 只在主进程内初始化UIKit
        if (NIMUtil.isMainProcess(context)) {
            initUIKit(context);
        }
    }

    /**
     * 初始化UIKit
     *
     * @param context app容器
     */
    public static void initUIKit(Context context) {
        UIKitOptions options = new UIKitOptions();
        // Example: with cache root /data/x/cache and package x, the UI kit cache becomes
        // /data/x/cache/x, beside the SDK's /data/x/cache/nim.
        options.appCacheDir = getAppCacheDir(context) + "/" + context.getPackageName();
        NimUIKit.init(context,options);
    }

    public static SDKOptions options(Context context, IMInitOptions initOptions) {
        SDKOptions options = new SDKOptions();

        // 新消息通知提醒托管给SDK完成的配置
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = initOptions.getEnterClass(); // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = initOptions.getNoticeImgRes();
        config.ledARGB = Color.GREEN; //呼吸灯颜色
        config.ledOnMs = 1000; //呼吸灯亮起时长
        config.ledOffMs = 1500; //呼吸灯熄灭时长
        config.notificationSound = "android.resource://com.netease.nim.demo/raw/msg"; // 通知铃声的uri字符串
        options.statusBarNotificationConfig = config;

        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = getAppCacheDir(context) + "/nim";

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小。表示向服务器请求缩略图文件的大小
        options.thumbnailSize = 100;

        return options;
    }

    public static String getAppCacheDir(Context context) {
        String storageRootPath = null;
        try {
            // getExternalCacheDir can return null when external storage is unavailable. A null
            // result, or an IOException from getCanonicalPath, leaves storageRootPath null so the
            // fallback below applies.
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(storageRootPath)) {
            // 外部缓存目录不可用时退回到外部存储根目录
            storageRootPath = Environment.getExternalStorageDirectory()
                    + "/qccr";
        }

        return storageRootPath;
    }
}
