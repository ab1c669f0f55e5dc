// Stand-in for the NetEase IM UIKit's UIKitOptions: the settings given to NimUIKit.init.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
}
