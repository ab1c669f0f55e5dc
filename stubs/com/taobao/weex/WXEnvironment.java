// Stand-in for the Weex SDK's WXEnvironment (com.taobao.weex, not on Maven Central): the application
// given to WXSDKEngine.initialize, the debug flag, and the custom options and environment values
// the app registers (WXSDKEngine.addCustomOptions / registerCoreEnv), readable by name.
package com.taobao.weex;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {
    static Application sApplication;
    private static boolean sDebuggable;
    private static final Map<String, String> sOptions = new HashMap<>();

    public static Application getApplication() {
        return sApplication;
    }

    public static void setApkDebugable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static boolean isApkDebugable() {
        return sDebuggable;
    }

    public static Map<String, String> getCustomOptions() {
        return sOptions;
    }
}
