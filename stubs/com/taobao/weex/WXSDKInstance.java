// Stand-in for the Weex SDK's WXSDKInstance (com.taobao.weex, not on Maven Central): one page. It
// runs no JS. renderByUrl fetches the bundle through the IWXHttpAdapter of WXSDKEngine's InitConfig;
// render(template) takes the bundle text. A non-empty bundle gives the listener onViewCreated with
// an empty FrameLayout, then onRenderSuccess with the size set by setSize; an empty bundle gives
// onException("-1001", ...), a failed fetch (no adapter, status other than 200) onException("-1002",
// ...). Listener calls run on the main thread, none after destroy. The activity events are handed
// on to the modules bound to the instance (WXSDKEngine.bindModule) and to its components that
// have made their view.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.ui.component.WXComponent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "weex.action.DEBUG_INSTANCE_REFRESH";
    public static final String ACTION_INSTANCE_RELOAD = "weex.action.INSTANCE_RELOAD";
    private static final String TAG = "WXSDKInstance";
    private static int sNextId = 1;

    final Map<String, WXModule> modules = new LinkedHashMap<>();
    private final List<WXComponent> components = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String instanceId;
    private IWXRenderListener renderListener;
    private int width;
    private int height;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
        synchronized (WXSDKInstance.class) {
            instanceId = String.valueOf(sNextId++);
        }
    }

    public Context getContext() {
        return context;
    }

    public Context getUIContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    /**
     * The rendered view goes to the listener's onViewCreated; the container is not used.
     */
    public void setRenderContainer(RenderContainer container) {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWeexWidth() {
        return width;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (TextUtils.isEmpty(template)) {
            fail("-1001", "empty bundle for " + pageName);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || renderListener == null) {
                    return;
                }
                renderListener.onViewCreated(WXSDKInstance.this, new FrameLayout(context));
                renderListener.onRenderSuccess(WXSDKInstance.this, width, height);
            }
        });
    }

    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options, final String jsonInitData, final WXRenderStrategy flag) {
        InitConfig config = WXSDKEngine.getInitConfig();
        IWXHttpAdapter adapter = config == null ? null : config.getHttpAdapter();
        if (adapter == null) {
            fail("-1002", "no http adapter for " + url);
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        request.instanceId = instanceId;
        adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpFinish(WXResponse response) {
                if (response != null && "200".equals(response.statusCode)) {
                    byte[] data = response.originalData;
                    render(pageName, data == null ? null : new String(data, StandardCharsets.UTF_8), options, jsonInitData, flag);
                } else {
                    fail("-1002", response == null ? "no response for " + url
                            : "bundle download failed: " + url + " (status " + response.statusCode
                            + ", " + response.errorCode + ": " + response.errorMsg + ")");
                }
            }
        });
    }

    private void fail(final String errCode, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && renderListener != null) {
                    renderListener.onException(WXSDKInstance.this, errCode, msg);
                }
            }
        });
    }

    /**
     * No page script listens: the event is only logged (tag WXSDKInstance).
     */
    public void fireGlobalEventCallback(String eventName, Map<String, ?> params) {
        Log.d(TAG, "global event " + eventName + " " + params);
    }

    /**
     * Called by a component when its view is made; from then on it hears the activity events.
     */
    public void addComponent(WXComponent component) {
        components.add(component);
    }

    public void onActivityCreate() {
        for (WXModule module : new ArrayList<>(modules.values())) {
            module.onActivityCreate();
        }
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
        for (WXComponent component : new ArrayList<>(components)) {
            component.onActivityResume();
        }
    }

    public void onActivityPause() {
        for (WXComponent component : new ArrayList<>(components)) {
            component.onActivityPause();
        }
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(modules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : new ArrayList<>(modules.values())) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityDestroy() {
        destroy();
    }

    /**
     * Ends the page: its modules and components get onActivityDestroy once, the listener hears
     * nothing more.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        for (WXModule module : new ArrayList<>(modules.values())) {
            module.onActivityDestroy();
        }
        for (WXComponent component : new ArrayList<>(components)) {
            component.onActivityDestroy();
        }
        modules.clear();
        components.clear();
        renderListener = null;
    }
}
