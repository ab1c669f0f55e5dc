/*
 * Shows one Weex page inside an AppCompat activity. initData reads a WeexJumpArgs from the intent,
 * sets the title, toolbar and status bar from its params, and renders the page from a local
 * template, a cached or bundled file, or a URL. Every render first goes through loadWXfromService,
 * which destroys the previous WXSDKInstance and creates a new one, so mInstance always holds the
 * latest page; the rendered view arrives through the IWXRenderListener callbacks. Activity
 * lifecycle calls are forwarded to the instance, which also receives the page events onPageShow,
 * onPageHide, onPageBackPressed and onPageDestroy with params. A broadcast receiver and onRestart
 * can render the page again.
 */
package com.lordera.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.lordera.qccr.utils.JsonUtil;
import com.lordera.qccr.utils.Logger;
import com.lordera.qccr.utils.UiUtil;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;
import com.lordera.weex.util.CacheUtil;
import com.lordera.weex.util.NebulaRecordWeex;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class QccrWeexActivity extends AppCompatActivity implements IWXRenderListener {

    private static final String TAG = "QccrWeexActivity";
    /**
     * Intent extra key for the WeexJumpArgs parcelable that initData reads title, path and params
     * from.
     */
    public static final String WEEX_JUMP_DATA = "data";
    /**
     * Key inside the jump params whose value is a JSON string. When it is present, the parsed
     * string becomes the page data, and the string is also searched for the bar-hiding flags.
     */
    public static final String JSON_PARAMS = "weex_string_params";
    private WXSDKInstance mInstance;
    private ViewGroup mContainer;
    private TextView mTitle;
    private Toolbar mToolbar;
    private View mToolbarCutline;
    private View mLoading;
    protected TextView mDebugView;
    private View mKitkatTop;
    /**
     * When true, back presses still send onPageBackPressed to the page but do not run the default
     * back handling; it is set through needHoldBackPressed.
     */
    private boolean mHold;
    private String path;
    private RefreshBroadcastReceiver mReceiver;
    /**
     * Options passed to every render and every global event: either empty or holding a single
     * "params" entry with the page data.
     */
    private HashMap<String, Object> params;
    private int mException = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wxb_activity_wxpage);

        mContainer = (ViewGroup) findViewById(R.id.container);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarCutline = findViewById(R.id.toolbar_cutline);
        mKitkatTop = findViewById(R.id.kitkat_top);
        mLoading = findViewById(R.id.loading);
        mDebugView = (TextView) findViewById(R.id.debug);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initData();

        // 注册广播
        registerBroadcastReceiver();
    }

    private void initData() {
        // Same width check as in onRestart. A changed width reloads the engine and stores the new
        // width, so the next check passes.
        if (InitWeex.SCREEN_WIDTH_PIXELS != getApplication().getResources().getDisplayMetrics().widthPixels) {
            WXSDKEngine.reload();
            InitWeex.SCREEN_WIDTH_PIXELS = getApplication().getResources().getDisplayMetrics().widthPixels;
        }

        WeexJumpArgs param = getIntent().getParcelableExtra(WEEX_JUMP_DATA);
        setActivityTitle(param.getTitle());
        path = param.getPath();

        initWeexParams(param);

        // The toolbar hides if the raw param navigationBarHidden is the string "true", or if the
        // JSON string contains the exact text "navigationBarHidden":true. This is a substring
        // match, so "navigationBarHidden": true with a space does not count.
        if (param.getParams() != null && ("true".equals(param.getParams().get("navigationBarHidden")) || param.getParams().get(JSON_PARAMS) != null && ((String) (param.getParams().get(JSON_PARAMS))).contains("\"navigationBarHidden\":true")))
            hideToolBar();
        // The status bar flag is read only from the JSON string form, with the same
        // exact-substring match.
        if (param.getParams() != null && param.getParams().get(JSON_PARAMS) != null && ((String) (param.getParams().get(JSON_PARAMS))).contains("\"statusBarHidden\":true"))
            statusBarHidden();
        NebulaRecordWeex.recordWeex(this, path);

        // Paths starting with "http", which includes https, are loaded remotely. Any other path is
        // handed to render directly as the template.
        if (path.startsWith("http")) {
            if (InitWeex.CACHE) {
                try {
                    // The cache lookup reports back through a listener. onFinish switches to the
                    // UI thread before creating the instance, because that step adds views to
                    // mContainer.
                    CacheUtil.getWeexPage(this, path, new CacheUtil.OnWeexCacheListener() {
                        @Override
                        public void onFinish(final String name) {
                            QccrWeexActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadWXfromService();
                                    if (name != null) {
                                        mInstance.render(TAG, WXFileUtils.loadFileOrAsset(name, QccrWeexActivity.this), params, null, WXRenderStrategy.APPEND_ASYNC);
                                    } else {
                                        String assets = null;
                                        // With no cached file, a bundled asset under "weex" is
                                        // used, built from the text after the segment that follows
                                        // the last "digitalstore". For example,
                                        // ".../digitalstore/v2/pages/a.js" gives "/pages/a.js", so
                                        // the asset is "weex/pages/a.js".
                                        if (path.contains("digitalstore")) {
                                            assets = path.substring(path.indexOf('/', path.lastIndexOf("digitalstore") + "digitalstore".length() + 1));
                                        }
                                        mInstance.render(TAG, WXFileUtils.loadAsset("weex" + assets, QccrWeexActivity.this), params, null, WXRenderStrategy.APPEND_ASYNC);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            loadWXfromService();
                            mInstance.renderByUrl(TAG, path, params, null, WXRenderStrategy.APPEND_ASYNC);
                        }
                    });
                } catch (Exception e) {
                    loadWXfromService();
                    mInstance.renderByUrl(TAG, path, params, null, WXRenderStrategy.APPEND_ASYNC);
                }
            } else {
                loadWXfromService();
                mInstance.renderByUrl(TAG, path, params, null, WXRenderStrategy.APPEND_ASYNC);
            }
        } else {
            loadWXfromService();
            mInstance.render(TAG, path, params, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Creates the instance for each render: destroys the old one, wraps a new RenderContainer,
     * registers this activity as the render listener, sizes it to the full screen and adds the
     * container to mContainer. onActivityCreate is forwarded by hand because the instance is
     * created after the activity's own onCreate.
     */
    private void loadWXfromService() {
        if (mInstance != null) {
            mInstance.destroy();
        }
        RenderContainer container = new RenderContainer(this);
        mInstance = new WXSDKInstance(this);
        mInstance.setRenderContainer(container);
        mInstance.registerRenderListener(this);
        mInstance.setSize(UiUtil.getScreenWidth(this), UiUtil.getScreenHeight(this));
        mContainer.addView(container);
        if (mInstance != null) {
            mInstance.onActivityCreate();
        }
    }

    public void setActivityTitle(String title) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        // Caps the title at the screen width minus 120dp.
        mTitle.setMaxWidth(UiUtil.getScreenWidth(this) - UiUtil.dip2px(this, 120));
    }

    public void hideToolBar() {
        mToolbar.setVisibility(View.GONE);
        mToolbarCutline.setVisibility(View.GONE);
    }

    public void showToolBar() {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarCutline.setVisibility(View.VISIBLE);
    }

    /**
     * Lets the layout extend under the system bars: adds the translucent flags, sets a negative
     * bottom margin equal to the status bar height on R.id.bottom, and hides the kitkat_top
     * spacer. Below KitKat this does nothing.
     */
    public void statusBarHidden() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.bottom).getLayoutParams();
            params.setMargins(0, 0, 0, -UiUtil.getStatusBarHeight(this));
            mKitkatTop.setVisibility(View.GONE);
        }

    }

    public void statusBarShow() {
        // Undoes statusBarHidden: the translucent flags go and the bottom margin is back to 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.bottom).getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mKitkatTop.setVisibility(View.VISIBLE);
        }

    }


    /**
     * params is rebuilt first, so null jump params leave an empty map for the render. With
     * JSON_PARAMS present, that string is parsed into a HashMap and used as the data; otherwise
     * the raw params map is used as it is. For example, {weex_string_params: "{\"id\":\"7\"}"}
     * yields {"params": {"id": "7"}}.
     */
    private void initWeexParams(WeexJumpArgs param) {

        params = new HashMap<String, Object>();
        Map temp = param.getParams();
        if (param.getParams() == null) return;
        Object data = temp.containsKey(JSON_PARAMS) ? JsonUtil.jsonToBean((String) temp.get(JSON_PARAMS), new TypeToken<HashMap<String, Object>>() {
        }.getType()) : param.getParams();
        params.put("params", data);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Clearing first removes the RenderContainer added by loadWXfromService, along with any
        // earlier page, before the rendered root view is added.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        Logger.d(TAG, "==================onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Every error is reported with TAG, errCode and msg joined together; only errCode "-1002"
        // also shows the load-timeout toast.
        MobclickAgent.reportError(mInstance.getContext(), TAG + errCode + "_" + msg);
        Logger.d(TAG, "onRenderException===================" + errCode + "=======" + msg);
        if (errCode.equals("-1002")) {
            Toast.makeText(mInstance.getContext(), "加载文件超时", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mInstance != null) {
            // onPageHide fires before the instance is stopped, and onStart sends onPageShow after
            // the instance is started, so the page receives both events while it is active.
            mInstance.fireGlobalEventCallback("onPageHide", params);
            mInstance.onActivityStop();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
            mInstance.fireGlobalEventCallback("onPageShow", params);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (mInstance != null) {
            // The check runs only when a page exists. A width change reloads the engine and runs
            // initData again, which renders the page again from the intent.
            if (InitWeex.SCREEN_WIDTH_PIXELS != getApplication().getResources().getDisplayMetrics().widthPixels) {
                WXSDKEngine.reload();
                InitWeex.SCREEN_WIDTH_PIXELS = getApplication().getResources().getDisplayMetrics().widthPixels;
                initData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        if (mInstance != null) {
            // onPageDestroy reaches the page before the instance is destroyed, and the receiver is
            // unregistered before super.onDestroy.
            mInstance.fireGlobalEventCallback("onPageDestroy", params);
            mInstance.onActivityDestroy();
        }
        unregisterBroadcastReceiver();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        if (mInstance != null) {
            Logger.d(TAG, "onBackPressed");
            mInstance.fireGlobalEventCallback("onPageBackPressed", params);
        }
        // The back event is always sent to the page; mHold only decides whether the default back
        // handling runs afterwards.
        if (!mHold)
            super.onBackPressed();
    }

    public void needHoldBackPressed(boolean hold) {
        mHold = hold;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mInstance != null) {
            mInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    /**
     * 注册广播
     */
    private void registerBroadcastReceiver() {
        mReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        filter.addAction(WXSDKInstance.ACTION_INSTANCE_RELOAD);
        // Registered in onCreate and unregistered in onDestroy, so reload broadcasts reach the
        // page for the whole life of the activity.
        registerReceiver(mReceiver, filter);
    }

    /**
     * 销毁广播
     */
    private void unregisterBroadcastReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Set to null so that a second unregister call does nothing.
        mReceiver = null;
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXSDKInstance.ACTION_INSTANCE_RELOAD.equals(intent.getAction())
                    || WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                Log.v(TAG, "connect to debug server success");
                // Both actions render again by URL from path, whether the page was first loaded
                // from the cache, an asset or a template.
                loadWXfromService();
                mInstance.renderByUrl(TAG, path, params, null, WXRenderStrategy.APPEND_ASYNC);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestPermission", Arrays.toString(permissions));
        // Passes permission results on to the page instance, so Weex modules that asked for a
        // permission get the answer.
        mInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
