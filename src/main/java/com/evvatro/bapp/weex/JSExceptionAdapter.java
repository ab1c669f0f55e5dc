/*
 * Reports JavaScript exceptions raised in the Weex runtime. Each non-null exception is sent as an
 * error string to Umeng analytics, tied to the app instance. When the APK is debuggable, it is
 * also written to the Weex debug log.
 */
package com.evvatro.bapp.weex;

import com.evvatro.bapp.base.App;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.utils.WXLogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @Description: js异常报警adapter
 */
public class JSExceptionAdapter implements IWXJSExceptionAdapter {
    private static final String TAG = "JSException";

    @Override
    public void onJSException(WXJSExceptionInfo wxjsExceptionInfo) {
        if (null != wxjsExceptionInfo) {
            MobclickAgent.reportError(App.Companion.getInstance(), "JSException__error:" + wxjsExceptionInfo);
        }
        if (wxjsExceptionInfo != null && WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(wxjsExceptionInfo.toString());
        }
    }
}
