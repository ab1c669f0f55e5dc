// Stand-in for the Weex SDK's WXComponent (com.taobao.weex, not on Maven Central): the base of a
// native component. There is no renderer or layout engine: getHostView makes the view with
// initComponentHostView on first use (and the instance then hands it the activity events), the
// context is the instance's, the layout width is the view's width or else the page width, events
// fired to the page are only logged (tag WXComponent), and setProperty knows no key.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.layout.measurefunc.TextContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final BasicComponentData mBasicComponentData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mBasicComponentData = basicComponentData;
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
            onCreate();
            if (mInstance != null) {
                mInstance.addComponent(this);
            }
        }
        return mHost;
    }

    protected void onCreate() {
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.getRef();
    }

    public float getLayoutWidth() {
        if (mHost != null && mHost.getWidth() > 0) {
            return mHost.getWidth();
        }
        return mInstance == null ? 0 : mInstance.getWeexWidth();
    }

    public void fireEvent(String type, Map<String, Object> params) {
        Log.d("WXComponent", "event " + type + " " + params);
    }

    protected boolean setProperty(String key, Object param) {
        return false;
    }

    /**
     * No layout engine asks for the content size, so the measurement is not kept.
     */
    public void setContentBoxMeasurement(TextContentBoxMeasurement measurement) {
    }

    protected void layoutDirectionDidChanged(boolean isRTL) {
    }

    public void refreshData(WXComponent component) {
    }

    public void updateExtra(Object extra) {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
