// Stand-in for the NetEase IM SDK's SDKOptions: the settings the app hands to NIMClient.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    /** Incoming messages are announced in the status bar when this is set. */
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach;
    public int thumbnailSize;
    public MixPushConfig mixPushConfig;
}
