/*
 * Hosts one Weex page inside an Android fragment. newInstance packs the jump arguments into the
 * fragment's arguments; onCreateView creates the WXSDKInstance, binds the views and calls
 * initView, which reads the arguments, builds the params map, sets up the toolbar and starts
 * loading. loadWeexPage chooses the source: a non-http path goes to render as the template, and an
 * http path is rendered from a cache or bundled asset when InitWeex.CACHE is set, or from the
 * network otherwise. The instance reports back through IWXRenderListener, which puts the rendered
 * view in the container and shows a retry tip on two error codes. Lifecycle callbacks are passed
 * to the instance and fire the onPageShow, onPageHide and onPageDestroy global events with the
 * same params map.
 */
package com.lordera.weex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;
import com.lordera.qccr.utils.JsonUtil;
import com.lordera.qccr.utils.UiUtil;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;
import com.lordera.weex.util.CacheUtil;
import com.lordera.weex.util.NebulaRecordWeex;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class QccrWeexFragment extends Fragment implements IWXRenderListener {
    private final static String TAG = "QccrWeexFragment";
    /**
     * Created in initWxInstance and set to null in onDestroyView, so every callback checks it for
     * null before use.
     */
    protected WXSDKInstance mInstance;
    protected WeexJumpArgs args;
    /**
     * Built by initWeexParams with the single key "params", and passed to every render call and
     * every global event.
     */
    protected HashMap<String,Object> params;
    private String mJsPath;
    private Toolbar mToolbar;
    private TextView mTitle;
    private ViewGroup mContainer;
    private View mLoading;
    private Button mBtnRetry;
    private LinearLayout mLlTip;
    private View mToolbarCutline;
    /**
     * Counts exceptions with code -1002 or -1001. The retry button reloads through loadWeexPage
     * while this is at most 1 and renders directly once it is above 1.
     */
    private int failNum=0;
    /**
     * Stores args under the "data" key, which initView reads back with getParcelable.
     */
    public static QccrWeexFragment newInstance(WeexJumpArgs args) {
        QccrWeexFragment fragment = new QccrWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data",args);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.wxb_fragment_wxpage, container, false);
        // The instance exists before initView runs, and initView starts loading only after every
        // view it touches has been bound.
        initWxInstance();
        mContainer = (ViewGroup) fragmentView.findViewById(R.id.container);
        mLoading = fragmentView.findViewById(R.id.loading);
        mBtnRetry = (Button) fragmentView.findViewById(R.id.btn_reload_weex);
        mLlTip = (LinearLayout) fragmentView.findViewById(R.id.ll_tip);
        mLlTip.setVisibility(View.GONE);
        mTitle = (TextView) fragmentView.findViewById(R.id.toolbar_title);
        mToolbar = (Toolbar) fragmentView.findViewById(R.id.toolbar);
        this.mToolbarCutline = fragmentView.findViewById(R.id.toolbar_cutline);
        initView();
        initEvent();
        return fragmentView;
    }

    private void initEvent() {
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlTip.setVisibility(View.GONE);
                // After two or more failures the CacheUtil lookup is skipped: with caching on, the
                // bundled asset is loaded at once; otherwise the URL is fetched again.
                if(failNum>1){
                    if (mJsPath.startsWith("http")) {
                        if (InitWeex.CACHE){
                            String s = "";
                            if (mJsPath.contains("digitalstore")) {
                                int index1 = mJsPath.lastIndexOf("digitalstore");
                                int index2 = mJsPath.indexOf('/', index1 + "digitalstore".length() + 1);
                                // With no later slash, s stays empty and the asset name is just
                                // "weex".
                                if (index2 >= 0) s = mJsPath.substring(index2);
                            }
                            mInstance.render(TAG, WXFileUtils.loadAsset("weex" + s, getContext()), params,null,WXRenderStrategy.APPEND_ASYNC);
                        }else{
                            mInstance.renderByUrl(TAG, mJsPath, params,  null, WXRenderStrategy.APPEND_ASYNC);
                        }
                    } else {
                        mInstance.render(TAG, mJsPath, params,null,WXRenderStrategy.APPEND_ASYNC);
                    }
                }else{
                    loadWeexPage();
                }

            }
        });
    }

    /**
     * When the width stored in InitWeex differs from the current screen width, the stored value is
     * updated and the engine reloaded, so later fragments at the same width skip the reload.
     */
    private void initWxInstance() {
        if (mInstance == null) {
            mInstance = new WXSDKInstance(getActivity());
        }
        if(InitWeex.SCREEN_WIDTH_PIXELS != getActivity().getApplication().getResources().getDisplayMetrics().widthPixels) {
            InitWeex.SCREEN_WIDTH_PIXELS = getActivity().getApplication().getResources().getDisplayMetrics().widthPixels;
            WXSDKEngine.reload();
        }
        // Registers this fragment so the IWXRenderListener callbacks below reach it.
        mInstance.registerRenderListener(this);
    }

    private void initView() {
        args = getArguments().getParcelable("data");
        // If nothing was stored under "data", the method returns before the path is set or any
        // load starts.
        if (args == null) return;
        mJsPath = args.getPath();
        initWeexParams(args);
        // The toolbar is hidden when the params carry navigationBarHidden as the string "true", or
        // when the weex_string_params text contains "navigationBarHidden":true exactly, with no
        // space. Every other case, null params included, shows it.
        if (!(args.getParams()!=null&&("true".equals(args.getParams().get("navigationBarHidden"))
                || (args.getParams().get("weex_string_params") != null && ((String) args.getParams().get("weex_string_params")).contains("\"navigationBarHidden\":true"))))) {
            showToolBar();
        }else{
            hideToolBar();
        }
        if (args.getParams()!=null&&(
                ("true".equals(args.getParams().get("leftDetail"))||
                (args.getParams().get("weex_string_params") != null && ((String) args.getParams().get("weex_string_params")).contains("\"leftDetail\":true")))))
        {
        }
        NebulaRecordWeex.recordWeex(getActivity(), mJsPath);
        loadWeexPage();
    }

    public void loadWeexPage() {
        // A path that does not start with "http" is passed to render as the template itself rather
        // than fetched.
        if (mJsPath.startsWith("http")) {
            if (InitWeex.CACHE){
                try {
                    // The callback's thread is not fixed here, so a successful result is moved to
                    // the UI thread before rendering. A null name means nothing is cached, so the
                    // page falls back to the bundled asset mapped from the URL. A failure or a
                    // thrown exception renders straight from the network. Once the view is gone
                    // (mInstance null) or the fragment detached, a late answer renders nothing.
                    CacheUtil.getWeexPage(getContext(), mJsPath, new CacheUtil.OnWeexCacheListener() {
                        @Override
                        public void onFinish(final String name) {
                            if (getActivity() == null) return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mInstance == null) return;
                                    if (name!=null) {
                                        mInstance.render(TAG, WXFileUtils.loadFileOrAsset(name, getContext()), params,null,WXRenderStrategy.APPEND_ASYNC);
                                    }else{
                                        String s = "";
                                        if (mJsPath.contains("digitalstore")) {
                                            int index1 = mJsPath.lastIndexOf("digitalstore");
                                            // Maps the URL to a bundled asset the same way as the
                                            // retry handler, dropping the segment right after
                                            // digitalstore.
                                            int index2 = mJsPath.indexOf('/', index1 + "digitalstore".length() + 1);
                                            s = mJsPath.substring(index2);
                                        }
                                        mInstance.render(TAG, WXFileUtils.loadAsset("weex" + s, getContext()), params,null,WXRenderStrategy.APPEND_ASYNC);
                                    }
                                }
                            });

                        }
                        @Override
                        public void onFailure() {
                            // Falls back to the network URL. The null check covers a failure
                            // reported after onDestroyView.
                            if (mInstance != null) mInstance.renderByUrl(TAG, mJsPath, params, null, WXRenderStrategy.APPEND_ASYNC);
                        }
                    });
                } catch (Exception e) {
                    mInstance.renderByUrl(TAG, mJsPath, params, null, WXRenderStrategy.APPEND_ASYNC);
                }
            }else{
                mInstance.renderByUrl(TAG, mJsPath, params,  null, WXRenderStrategy.APPEND_ASYNC);
            }
        } else {
            mInstance.render(TAG, mJsPath, params, null, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    /**
     * Wraps the input under one "params" key. When weex_string_params is present, its JSON text is
     * parsed into a map that replaces all other entries; otherwise the whole input map is used.
     * With null input params the map stays empty.
     */
    private void initWeexParams(WeexJumpArgs args) {
        params=new HashMap<>();
        if(args.getParams()==null){
            return;
        }
        Object o=null;
        Map<String,Object> inputParams=args.getParams();
        if(inputParams.containsKey("weex_string_params")){
            o=JsonUtil.jsonToBean((String) inputParams.get("weex_string_params"),new TypeToken<HashMap<String,Object>>(){}.getType());
        }else{
            o=args.getParams();
        }
        params.put("params",o);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Only one rendered root is kept: any view from an earlier render is removed before the
        // new one is added.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // A successful render hides a retry tip left by an earlier failure.
        mLlTip.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        mLlTip.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Every exception is reported to analytics before the path check, so it is reported even
        // when the path is empty.
        MobclickAgent.reportError(mInstance.getContext(), TAG + errCode + "_" + msg);
        if (TextUtils.isEmpty(mJsPath)) return;
        // Only these two codes raise failNum and show the retry tip; any other code only shows a
        // toast.
        if (errCode.equals("-1002") || errCode.equals("-1001")) {
            failNum++;
            mLlTip.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(mInstance.getContext(), "加载文件失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing and the instance lifecycle are passed on together; the instance
        // call is skipped after onDestroyView.
        MobclickAgent.onResume(getContext());
        if (mInstance != null) mInstance.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
        if (mInstance != null) mInstance.onActivityPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            // onPageHide is fired before onActivityStop, in the same order that onDestroyView uses
            // for onPageDestroy.
            mInstance.fireGlobalEventCallback("onPageHide",params);
            mInstance.onActivityStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // If the screen width changed, the engine is reloaded and initView runs again. That
        // re-reads the arguments, rebuilds params, resets the toolbar and loads the page anew into
        // the same instance.
        if(mInstance !=null&&(InitWeex.SCREEN_WIDTH_PIXELS != getActivity().getApplication().getResources().getDisplayMetrics().widthPixels)) {
            WXSDKEngine.reload();
            InitWeex.SCREEN_WIDTH_PIXELS = getActivity().getApplication().getResources().getDisplayMetrics().widthPixels;
            initView();
        }
        // Runs on every start, so onPageShow fires on the first show and also on each return from
        // the background.
        callPageShow();
    }
    protected void callPageShow() {
        if (mInstance != null) {
            mInstance.fireGlobalEventCallback("onPageShow",params);
            mInstance.onActivityStart();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again after it was hidden fires onPageShow but, unlike
        // callPageShow, does not call onActivityStart.
        if (!hidden&&mInstance!=null) {
            mInstance.fireGlobalEventCallback("onPageShow",params);
        }
    }

    @Override
    public void onDestroyView() {
        // onPageDestroy is fired before onActivityDestroy so the page can still receive it. The
        // destroyed instance is dropped, so a view made again (back from the back stack) gets a new one.
        if (mInstance != null) {
            mInstance.fireGlobalEventCallback("onPageDestroy",params);
            mInstance.onActivityDestroy();
            mInstance = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the instance only while the view exists; after onDestroyView they are
        // dropped.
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
     * The cutline is hidden along with the toolbar so that no divider is left at the top.
     */
    public void hideToolBar() {
        mToolbar.setVisibility(View.GONE);
        mToolbarCutline.setVisibility(View.GONE);
    }
    public void showToolBar() {
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarCutline.setVisibility(View.VISIBLE);
    }
    public void setFragmentTitle(String title) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(title);
        // Caps the title width at the screen width minus UiUtil.dip2px of 120, leaving room beside
        // the title within the toolbar.
        mTitle.setMaxWidth(UiUtil.getScreenWidth(getActivity()) - UiUtil.dip2px(getActivity(), 120.0f));
    }
}
