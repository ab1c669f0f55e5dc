/*
 * Shows a web page inside a fragment, taking its URL and login flag from the arguments built by
 * newInstance. When the view is created, it reads display flags from the URL text, configures the
 * WebView and clears cookies the first time the stored flag is still at its default. It then loads
 * the page through setUrl, which adds a channel parameter and session cookies when login is
 * needed. A chrome client routes page file pickers through a storage-permission prompt and gallery
 * picker, whose result comes back in onActivityResult and is passed to the waiting WebView
 * callback. The same client sends load progress to a Handler that moves the progress bar. The back
 * buttons first ask the page script whether it handled back, and the EventBus registration made in
 * initView is removed in onDestroy.
 */
package com.evvatro.bapp.web;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evvatro.bapp.R;
import com.evvatro.bapp.base.BaseFragment;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.entity.User;
import com.evvatro.bapp.entity.event.RefreshWebViewEvent;
import com.evvatro.bapp.util.BitmapUtil;
import com.evvatro.bapp.util.SharedPreferencesUtils;
import com.lordera.qccr.utils.Logger;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WebFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "WebFragment";
    private WebView mWebview;
    private TextView mTitle;
    private FrameLayout mLayout;
    private ProgressBar mProgressbar;
    private Toolbar topView;
    private View mEmptyView;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Starts empty so that initView skips loading when no URL argument is given; setUrl later
     * replaces it with the URL actually loaded, including any added channel parameter.
     */
    private String mUrl = "";
    public static final String URL = "url";
    /**
     * Name under which MyJavaScriptInterface is exposed to page scripts; the scripts run in
     * onStart and onPause call toApp through this same name.
     */
    public static final String JS_CALL_HOST = "toApp";
    public static final String NEEDLOGIN = "needLogin";
    /**
     * The URL and login flag are stored as fragment arguments, so they are read back in
     * onCreateView rather than kept in fields set here.
     */
    public static WebFragment newInstance(String url,boolean needLogin) {
        WebFragment fragment = new WebFragment();
        Bundle b = new Bundle();
        b.putString(URL, url);
        b.putBoolean(NEEDLOGIN, needLogin);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Preference key whose stored value defaults to true when absent, so cookies are cleared on
     * the first initView and, once it is set to false, not again.
     */
    private static final String NEED_REMOVE_COOKIE = "need_remove_cookie";
    private static final int UPDATE_PROGRESS = 1;
    private static final int DISMISS_PROGRESS = 2;
    /**
     * Target value for the progress bar; 1 is the reset value written after the bar is dismissed,
     * and updateProgress ignores reports below 1.
     */
    private int mProgress = 1;
    /**
     * When true, setUrl appends the channel parameter and writes the session, user and store
     * cookies before loading.
     */
    private boolean mNeedUserId = true;

    private WebHandler mWebHandler;

    private boolean mShowTop = true;
    private boolean hideTitle = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_qccr_agreement, null);
        mWebHandler = new WebHandler(this);
        if (getArguments() != null) {
            mUrl = getArguments().getString(URL, "");
            // Flags are found by substring match on the whole URL text, so the markers also match
            // when they appear inside another parameter's value.
            if(mUrl.contains("hideTitle=true"))
                hideTitle = true;
            if(mUrl.contains("showTop=false"))
                mShowTop = false;
            // Only read when arguments exist; otherwise the field keeps its default true.
            mNeedUserId = getArguments().getBoolean(NEEDLOGIN);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Registration is skipped when already registered, because registering the same subscriber
        // twice with EventBus fails.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mTitle = view.findViewById(R.id.title);
        mLayout = view.findViewById(R.id.fl_video);
        topView = view.findViewById(R.id.topView);
        View backIV = view.findViewById(R.id.ic_back);
        // Example: a URL containing hideTitle=true gives toolbar GONE and back icon VISIBLE; with
        // neither marker present the toolbar shows and the icon is hidden.
        topView.setVisibility(mShowTop && !hideTitle ? View.VISIBLE: View.GONE);
        backIV.setVisibility(hideTitle ? View.VISIBLE:View.GONE);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webviewGoBack();
            }
        });
        topView.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webviewGoBack();
            }
        });
        mProgressbar = view.findViewById(R.id.progressbar);
        mEmptyView = view.findViewById(R.id.ll_empty);
        MyWebChromeClient client = new MyWebChromeClient();
        mWebview = view.findViewById(R.id.webview);
        mWebview.setWebChromeClient(client);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setDisplayZoomControls(false);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Registered before any loadUrl so the toApp object is already present on the first page;
        // it needs mWebview, so it must come after the findViewById above.
        mWebview.addJavascriptInterface(new MyJavaScriptInterface(getActivity(), mWebview), JS_CALL_HOST);
        mWebview.getSettings().setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebview.setWebViewClient(new TwlWebViewClient());

        // Cookies are removed before setUrl runs below, so the session cookies that setUrl writes
        // are not wiped out by this clearing.
        boolean bNeedRemove = SharedPreferencesUtils.INSTANCE.get(NEED_REMOVE_COOKIE, true);
        if (bNeedRemove) {
            removeCookie();
            SharedPreferencesUtils.INSTANCE.put(NEED_REMOVE_COOKIE, false);
        }

        if (!TextUtils.isEmpty(mUrl)) {
            setUrl(mUrl,mNeedUserId);
        }
    }

    /**
     * Below KitKat evaluateJavascript is unavailable, so native back runs directly without
     * consulting the page.
     */
    private void webviewGoBack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview.evaluateJavascript("javascript:onHandleAppBack()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    // evaluateJavascript returns the JSON form of the script result; a missing or
                    // undefined onHandleAppBack gives "null". Any other value, such as "true",
                    // means the page handled back and nothing more happens.
                    if ("false".equals(s) || "null".equals(s)) {
                        if (mWebview.canGoBack()) {
                            mWebview.goBack();
                        } else {
                            Objects.requireNonNull(getActivity());
                            getActivity().onBackPressed();
                        }
                    }
                }
            });
        } else {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                Objects.requireNonNull(getActivity());

                getActivity().onBackPressed();
            }
        }
    }

    public void setUrl(String url,boolean needLogin) {
        mNeedUserId = needLogin;
        mUrl = url;
        if(mNeedUserId){
            User user = SharedPreferencesUtils.INSTANCE.getUser();
            if (mUrl.contains("?")) {
                mUrl = url + "&channel=app";
            } else {
                mUrl = url + "?channel=app";
            }
            ArrayList<String> cookies = new ArrayList<>();
            cookies.add("u-session-id=" + user.getSessionId());
            cookies.add("userId=" + user.getUserId());
            // Falls back to 0 when no store id has been saved.
            cookies.add("storeId=" + SharedPreferencesUtils.INSTANCE.get("storeId", 0));
            String host = Uri.parse(HttpUrl.INSTANCE.getHTTP_URL()).getHost();
            // Uses the raw url argument, not mUrl; cookies go to the API host when the URL text
            // contains that host, otherwise to the full page URL.
            if (url.contains(host)) {
                syncCookie(host, cookies);
            }else{
                syncCookie(url,cookies);
            }
        }
        Log.d("web",mUrl);
        mWebview.loadUrl(mUrl);
        // Hides the empty placeholder so the WebView is what shows once loading begins.
        mEmptyView.setVisibility(View.GONE);
        mWebview.setVisibility(View.VISIBLE);
    }

    /**
     * createInstance must run before CookieSyncManager.getInstance on older systems. From Lollipop
     * on, flush writes cookies to storage; before that, sync does the same job.
     */
    private void syncCookie(String url, ArrayList<String> cookies) {
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // 设置Cookie
        if ((cookies != null) && (cookies.size() > 0)) {
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            // 同步Cookie
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Reads the whole asset into one buffer and runs its text in the view's current page by
     * loading it as a javascript: URL; on an IOException the trace is printed and nothing is
     * injected.
     */
    private void injectScriptFile(WebView view, String path) {
        try {
            InputStream input = getActivity().getAssets().open(path);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            input.close();
            String str = new String(buffer);
            Logger.d(TAG, "injectScriptFile: " + str);
            view.loadUrl("javascript:" + str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Uses the deprecated cookie calls, hence the suppression; it removes every cookie held by the
     * app's WebViews, not only those for one host.
     */
    @SuppressWarnings("deprecation")
    private void removeCookie() {
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public WebView getWebview() {
        return mWebview;
    }

    @Override
    public String getFragmentName() {
        return WebFragment.class.getName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Pending file-chooser callbacks: the array form comes from onShowFileChooser and the single
     * form from openFileChooser; each is completed once and then set to null in onActivityResult.
     */
    ValueCallback<Uri[]> mUploadMessageAboveL;
    ValueCallback<Uri> mUploadMessage;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code passed to forResult in selectImage and in the direct call made
        // when permission is denied.
        if (requestCode == 188) {
            if (resultCode == Activity.RESULT_OK) {
                List<LocalMedia> pictureList = PictureSelector.obtainMultipleResult(data);
                // Each picked image is compressed and written to its own file indexed by i; for
                // example, three picks give a three-element Uri array delivered in one call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessageAboveL != null) {
                        Uri[] uris = new Uri[pictureList.size()];
                        for (int i = 0; i < pictureList.size(); i++) {
                            Bitmap scaleBitmap = BitmapUtil.INSTANCE.bitmapCompress_BIG(pictureList.get(i).getPath().replace("file://", ""));
                            File file = BitmapUtil.INSTANCE.createFile(scaleBitmap, i);
                            uris[i] = Uri.fromFile(file);
                        }
                        mUploadMessageAboveL.onReceiveValue(uris);
                        mUploadMessageAboveL = null;
                    }
                } else {
                    if (mUploadMessage != null) {
                        // The single-Uri callback gets one call per picked image; below Lollipop
                        // the picker allows only one, so this normally runs once.
                        for (int i = 0; i < pictureList.size(); i++) {
                            Bitmap scaleBitmap = BitmapUtil.INSTANCE.bitmapCompress_BIG(pictureList.get(i).getPath().replace("file://", ""));
                            File file = BitmapUtil.INSTANCE.createFile(scaleBitmap, i);
                            mUploadMessage.onReceiveValue(Uri.fromFile(file));
                        }
                        mUploadMessage = null;
                    }
                }
            } else {
                // On cancel or denial null is delivered, so the WebView's chooser request is
                // completed; a chooser callback left uncompleted stops later file picks in the
                // WebView.
                if (mUploadMessageAboveL != null) {
                    mUploadMessageAboveL.onReceiveValue(null);
                    mUploadMessageAboveL = null;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }
        }
    }

    /**
     * The picker only opens after the storage group is granted; on denial a toast shows and
     * onActivityResult is called with RESULT_CANCELED so any pending callback is released with
     * null.
     */
    private void selectImage() {
        Action<List<String>> action = new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // Up to five images on Lollipop and later, where the array callback can take
                // several; one image below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PictureSelector.create(WebFragment.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .maxSelectNum(5)
                            .forResult(188);
                } else {
                    PictureSelector.create(WebFragment.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(R.style.picture_default_style)
                            .maxSelectNum(1)
                            .forResult(188);
                }
            }
        };

        AndPermission.with(getActivity())
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(action)
                .onDenied(new com.yanzhenjie.permission.Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 获取存储权限失败。
                        Toast.makeText(getActivity(), "相机权限被禁止,请去设置页面开启该权限", Toast.LENGTH_SHORT).show();
                        onActivityResult(188, Activity.RESULT_CANCELED, null);
                    }
                })
                .start();
    }

    private class MyWebChromeClient extends TwlWebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Reads the title from the view rather than the title argument, and clears the text
            // when it is empty.
            if (TextUtils.isEmpty(view.getTitle())) {
                mTitle.setText("");
            } else {
                mTitle.setText(view.getTitle());
            }
        }

        // File chooser callback used by older WebView versions
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // A new request is ignored while an earlier single-form callback is still waiting.
            if (mUploadMessage != null) {
                return;
            }
            mUploadMessage = uploadMsg;
            selectImage();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Replaces any pending array callback; returning true tells the WebView the app will
            // complete the callback itself.
            mUploadMessageAboveL = filePathCallback;
            selectImage();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {

            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            // The custom view goes into the overlay layout, the WebView is hidden and the activity
            // is turned to landscape; onHideCustomView reverses each of these steps.
            mLayout.addView(mCustomView);

            mWebview.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            mLayout.bringToFront();

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {

            // Assumes onShowCustomView set mCustomView earlier; the view is detached before the
            // reference is cleared.
            mCustomView.setVisibility(View.GONE);
            mLayout.removeView(mCustomView);
            mCustomView = null;

            mWebview.setVisibility(View.VISIBLE);
            mLayout.setVisibility(View.GONE);
            topView.setVisibility(View.VISIBLE);

            // Any exception from the page's hide callback is swallowed, so the orientation reset
            // below still runs.
            try {
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception ignored) {

            }

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms every alert at once and returns true, so no dialog appears and the page's
            // alert call returns straight away.
            result.confirm();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks every console message as handled, so the WebView does not log
            // it itself.
            return true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the page it is visible through the toApp object; onPause makes the matching
        // onHiden call, and both results are only logged.
        mWebview.evaluateJavascript("toApp.onShow()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.e("onStart", s);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebview.evaluateJavascript("toApp.onHiden()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.e("onHiden", s);
            }
        });
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Queued update messages are dropped before one new one is sent, so at most one update pass is
     * pending at a time.
     */
    void updateProgress(int progress) {
        if (progress < 1) {
            return;
        }
        mProgress = progress;
        mWebHandler.removeMessages(UPDATE_PROGRESS);
        mWebHandler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; time marks the start of a
     * load for the duration log.
     */
    static class WebHandler extends Handler {
        WeakReference<WebFragment> mFragment;
        long time = 0;

        WebHandler(WebFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WebFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case DISMISS_PROGRESS:
                    if (fragment.mProgressbar == null) {
                        return;
                    }
                    fragment.mProgressbar.setVisibility(View.GONE);
                    fragment.mProgress = 1;
                    break;
                case UPDATE_PROGRESS:
                    removeMessages(UPDATE_PROGRESS);
                    if (fragment.mProgressbar == null) {
                        return;
                    }
                    // A target of 10 or less is treated as the start of a load, so the start time
                    // is reset here.
                    if (fragment.mProgress <= 10) {
                        time = SystemClock.currentThreadTimeMillis();
                    }
                    fragment.mProgressbar.setVisibility(View.VISIBLE);
                    // The bar only moves forward. Below 60 the target gets 2 more before being
                    // shown, and a further pass is queued after 100 ms. Example: a report of 20
                    // with the bar at 10 sets the bar to 22, and the queued pass then finds the
                    // bar equal and changes nothing.
                    if (fragment.mProgressbar.getProgress() < fragment.mProgress) {
                        if (fragment.mProgress < 60) {
                            fragment.mProgress += 2;
                            sendEmptyMessageDelayed(UPDATE_PROGRESS, 100);
                        }
                        fragment.mProgressbar.setProgress(fragment.mProgress);
                    }
                    // At 100 a dismiss is queued 100 ms later, which hides the bar and resets the
                    // target to 1; elapsed time is measured in thread CPU time since the start
                    // mark.
                    if (fragment.mProgress >= 100) {
                        sendEmptyMessageDelayed(DISMISS_PROGRESS, 100);
                        Logger.d(TAG, "耗时：" + (SystemClock.currentThreadTimeMillis() - time));
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pending progress messages are cleared so none run after destruction, and the EventBus
        // registration from initView is removed.
        mWebHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only stores the flag; visibility is applied in initView, and onCreateView sets it to false
     * when the URL contains showTop=false.
     */
    public void setShowTop(boolean showTop) {
        mShowTop = showTop;
    }

    /**
     * EventBus delivers to this method by its onEvent name. The page reloads only when its current
     * URL contains the event's URL as a substring, and nothing happens before any page has loaded.
     */
    public void onEvent(RefreshWebViewEvent event){
        if(event != null && mWebview.getUrl() != null){
            if(mWebview.getUrl().contains(event.getUrl())){
                mWebview.reload();
            }
        }
    }
}
