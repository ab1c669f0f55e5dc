/*
 * Initializes the Weex SDK once from the Application and keeps a few app-wide settings in static
 * fields that the page activity reads later. init stores the debug flag, base URL and current
 * screen width, then configures the bridge and environment. It initializes the engine with the
 * image, drawable, web socket, JS exception, URI, APM and HTTP adapters, registers custom
 * components and modules, and installs activity lifecycle callbacks that track whether any
 * activity is visible. init has to run before a page is rendered, since the engine is initialized
 * there; userCache only flips CACHE and can be called at any time.
 */
package com.lordera.weex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.weex.commons.adapter.DefaultWebSocketAdapterFactory;
import com.evvatro.bapp.weex.JSExceptionAdapter;
import com.evvatro.superapi.http.HttpRequest;
import com.alibaba.weex.commons.adapter.PicassoBasedDrawableLoader;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXException;
import com.lordera.weex.extend.adapter.ApmGenerator;
import com.lordera.weex.extend.adapter.DefaultAccessibilityRoleAdapter;
import com.lordera.weex.extend.adapter.QccrImageAdapter;
import com.lordera.weex.extend.adapter.QccrUriAdapter;
import com.lordera.weex.extend.adapter.QccrWXHttpAdapter;
import com.evvatro.bapp.weex.QccrWXRichText;
import com.lordera.weex.extend.component.map.WXBMapComponent;
import com.lordera.weex.extend.module.QccrLocation;
import com.lordera.weex.extend.module.QccrNavigatorBar;

public class InitWeex {

    public static String BASE_URL = "";
    //屏幕宽度
    public static int SCREEN_WIDTH_PIXELS;
    public static boolean DEBUG;

    public static boolean CACHE;

    /**
     * When CACHE is true, the page activity first tries the page cache for http paths and falls
     * back to loading by URL only if that fails.
     */
    public static void userCache(boolean cache) {
        CACHE = cache;
    }

    public static void init(final Application application, boolean isDebug, final String baseUrl) {

        DEBUG = isDebug;
        BASE_URL = baseUrl;

        // This width is the baseline. When the activity later sees a different display width, for
        // example after a rotation, it reloads the engine and overwrites this value.
        SCREEN_WIDTH_PIXELS = application.getResources().getDisplayMetrics().widthPixels;

        // The global config and custom options are set before initialize, so they are in place
        // when the engine starts.
        WXBridgeManager.updateGlobalConfig("wson_on");
        WXEnvironment.setApkDebugable(DEBUG);
        WXSDKEngine.addCustomOptions("appName", "QCCR_WEEX");
        WXSDKEngine.addCustomOptions("appGroup", "TWL");
        //初始化sdk
        WXSDKEngine.initialize(application,
                new InitConfig.Builder()
                        .setImgAdapter(new QccrImageAdapter())
                        .setDrawableLoader(new PicassoBasedDrawableLoader(application))
                        .setWebSocketAdapterFactory(new DefaultWebSocketAdapterFactory())
                        .setJSExceptionAdapter(new JSExceptionAdapter())
                        .setURIAdapter(new QccrUriAdapter())
                        .setApmGenerater(new ApmGenerator())
                        .setHttpAdapter(new QccrWXHttpAdapter())
                        .build()
        );
        WXSDKManager.getInstance().setAccessibilityRoleAdapter(new DefaultAccessibilityRoleAdapter());
        //自定义组件
        try {
            WXSDKEngine.registerComponent("qccrhtml-label", QccrWXRichText.class);
            WXSDKEngine.registerComponent("map", WXBMapComponent.class);
            WXSDKEngine.registerModule("qccrLocation", QccrLocation.class);
            WXSDKEngine.registerModule("navigationBar", QccrNavigatorBar.class);
            BindingX.register();
        } catch (WXException e) {
            e.printStackTrace();
        }

        // Back in the app after the risk check (NotificationUtils): the held request is sent again.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts the application's activities between onActivityStarted and onActivityStopped;
            // zero means none is started.
            private int started;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old count, so the risk check runs only on the 0
                // to 1 transition. For example, starting a second activity while one is already
                // started gives 1 == 0, which is false, so nothing is sent.
                if (started++ == 0 && HttpRequest.isRiskPending()) HttpRequest.riskRequest();
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pairs with the increment so the count returns to zero when the last activity
                // stops and the next return is detected.
                started--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


}
