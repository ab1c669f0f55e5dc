/*
 * Drives WebActivity under Robolectric with an H5 page address and checks what the page receives
 * and what its toApp JavaScript interface does. The open helper builds the activity from an intent
 * carrying the url and needLogin extras and returns the shadow of its WebView. It also stores the
 * activity in a field that later assertions read, so each test calls open before touching
 * activity. Tests then call the interface or the WebChromeClient directly and read back loaded
 * URLs, evaluated JavaScript, broadcasts, the clipboard and log output. A WeChat share is judged
 * only by the log line the SDK writes when its signature check refuses the request.
 */
package com.evvatro.bapp.web;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.entity.User;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An H5 page of the server with the session cookies and the toApp bridge (and its share). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Robolectric's application; the clipboard, permissions and broadcasts checked below are read
     * from it or its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WebActivity activity;

    /**
     * Runs WebActivity through setup with the page address; needLogin is passed as true in every
     * test here.
     */
    private ShadowWebView open(String url) {
        activity = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", url).putExtra("needLogin", true)).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    /** Whether the WeChat SDK's sendReq was reached (it refuses, as no signed WeChat app is installed). */
    private static boolean sentToWeChat() {
        // A match on this exact refusal message means a request was built and passed to sendReq; a
        // share that returns early leaves no such line, which the blank-address test relies on.
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.equals("sendReq failed for wechat app signature check failed"));
    }

    @Test
    public void pageGetsSessionCookiesAndItsJsCallsTheApp() {
        // Logs in first so that the activity has a session id to write into the cookie checked
        // below.
        User user = standIn.login("13800000001");
        String page = HttpUrl.INSTANCE.getH5Url("customerListApp.html");
        ShadowWebView web = open(page);

        // The loaded address is the requested one with the channel=app query appended.
        assertEquals(page + "?channel=app", web.getLastLoadedUrl());
        // All three cookies are expected on the server's base URL in this order, with the session
        // id taken from the logged-in user.
        assertEquals("u-session-id=" + user.getSessionId() + "; userId=1001; storeId=0",
                CookieManager.getInstance().getCookie(HttpUrl.INSTANCE.getHTTP_URL()));

        // toApp is the name under which the page's JavaScript sees the interface object.
        MyJavaScriptInterface toApp = (MyJavaScriptInterface) web.getJavascriptInterface("toApp");
        assertTrue(toApp.isMerchant());
        assertTrue(toApp.putTextIntoClip("粤B12345"));
        assertEquals("粤B12345", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText());

        // Granted before the save, which writes a file that the media scanner is told about below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20 by 10 bitmap encoded as PNG gives a real image to put in the data URL; its size
        // plays no part in the checks.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        toApp.saveImage("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP), "onSaved");
        // The second argument names the page's JavaScript function, and success is reported by
        // evaluating it with true.
        assertEquals("javascript:onSaved(true)", web.getLastEvaluatedJavascript());
        // The last broadcast is taken because the scan request follows the write; its data URI
        // points at the saved file, which must not be empty.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);

        // The JSON carries the title and the page address to share.
        toApp.share(0, "{\"title\":\"客户\",\"webpageUrl\":\"" + page + "\"}");
        assertTrue(sentToWeChat());

        // finishPage first asks the page by evaluating onHandleAppBack, and the activity finishes
        // only after the page's answer comes back.
        toApp.finishPage();
        StandIn.await(() -> "javascript:onHandleAppBack()".equals(web.getLastEvaluatedJavascript()));
        // The string null as the answer tells the activity that the page did not handle Back, so
        // it finishes.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null"); // the page does not handle Back
        assertTrue(activity.isFinishing());
    }

    @Test
    public void miniProgramShareSendsWithTheThumbnail() {
        // A device creates the manifest's providers (PicassoProvider) at start; Robolectric on first use.
        app.getContentResolver().acquireContentProviderClient(app.getPackageName() + ".com.squareup.picasso").close();
        ShadowWebView web = open(HttpUrl.INSTANCE.getH5Url("customerListApp.html"));
        ((MyJavaScriptInterface) web.getJavascriptInterface("toApp")).share(0, "{\"title\":\"客户\",\"miniProgramId\":\"gh_store\","
                + "\"imgUrl\":\"" + standIn.url + "download/car.png\"}");
        // The thumbnail has to be fetched from the server before sending, so the test waits for
        // the log line instead of checking at once.
        StandIn.await(WebActivityTest::sentToWeChat);
    }

    @Test
    public void shareWithABlankPageAddressSendsNothing() {
        ShadowWebView web = open(HttpUrl.INSTANCE.getH5Url("customerListApp.html"));
        ((MyJavaScriptInterface) web.getJavascriptInterface("toApp")).share(0, "{\"title\":\"客户\",\"webpageUrl\":\" \"}");
        // A webpageUrl of only a space is turned down before sendReq, so no refusal line is
        // logged.
        assertFalse(sentToWeChat());
    }

    /** The page reaches no local file as another origin and takes no plain-http content; its alert is answered. */
    @Test
    public void pageGetsNoFileOrMixedContentAccessAndItsAlertReturns() {
        ShadowWebView web = open(HttpUrl.INSTANCE.getH5Url("customerListApp.html"));
        WebView view = activity.findViewById(R.id.webview);
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // Each answer given to the JsResult is recorded; one entry means the alert was confirmed
        // or cancelled exactly once.
        List<JsResult> answered = new CopyOnWriteArrayList<>();
        web.getWebChromeClient().onJsAlert(view, view.getUrl(), "保存成功", new JsResult(answered::add));
        assertEquals(1, answered.size());
    }

    /** Storage refused for the page's file input: the input is answered as cancelled, so the page can ask again. */
    @Test
    public void refusedStorageAnswersTheFileInput() {
        ShadowWebView web = open(HttpUrl.INSTANCE.getH5Url("customerListApp.html"));
        List<Uri[]> chosen = new CopyOnWriteArrayList<>();
        // Called with null file-chooser params; the callback collects what the page's file input
        // receives.
        web.getWebChromeClient().onShowFileChooser(activity.findViewById(R.id.webview), chosen::add, null);
        // The permission library asks through its own BridgeActivity, started from the
        // application, so the test waits for that start and then runs it.
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        BridgeActivity ask = Robolectric.buildActivity(BridgeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
        // Every requested permission is denied, however many were asked for.
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        StandIn.await(() -> chosen.size() == 1);
        // The single delivered value being null is how a cancelled choice reaches the WebView
        // callback.
        assertNull(chosen.get(0));
    }

    /** The page's fragment gets its view anew (detached and attached, as from the back stack) and loads the page again. */
    @Test
    public void fragmentViewMadeAgainLoadsThePage() {
        String page = HttpUrl.INSTANCE.getH5Url("customerListApp.html");
        open(page);
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.root);
        // Detaching and then attaching, each committed at once, destroys and recreates the
        // fragment's view while the fragment itself stays.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        // The WebView is looked up in the new view, so the check sees the reload and not the first
        // load.
        assertEquals(page + "?channel=app", shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
