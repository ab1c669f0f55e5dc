package com.lordera.weex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.App;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.util.SchemeJump;
import com.evvatro.bapp.view.main.MainActivity;
import com.evvatro.bapp.weex.WeexActivity;
import com.evvatro.superapi.utils.SuperUtils;
import com.lordera.weex.extend.module.QccrNavigatorBar;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;
import com.lordera.weex.util.CacheUtil;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weex pages opened by link (WeexActivity) and as the home's "my" tab (QccrWeexFragment), and their bundle cache (CacheUtil). */
@RunWith(RobolectricTestRunner.class)
public class WeexPageTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The next started activity of this class, created and resumed. */
    public static <T extends Activity> T started(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        assertNotNull(type.getSimpleName() + " not started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** True once the page's view stands in the container (a failed page leaves the RenderContainer). */
    public static boolean rendered(View page) {
        ViewGroup container = page.findViewById(R.id.container);
        return container.getChildCount() == 1 && !(container.getChildAt(0) instanceof RenderContainer);
    }

    /** A start signed in (IM logged in with the stored login), the home's "my" tab (Weex page memberCenter/my) rendered. */
    public static ActivityController<MainActivity> homeOnMyTab(StandIn standIn) {
        standIn.login("13800000001");
        App.Companion.getInstance().onCreate();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(com.evvatro.bapp.R.id.button5).performClick();
        StandIn.await(() -> {
            Fragment my = home.get().getSupportFragmentManager().findFragmentByTag("my");
            return my != null && my.getView() != null && rendered(my.getView());
        });
        // its bundle cached (the file written, its Last-Modified kept) before a link reads that copy
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "my.js");
        long served = new File(StandInServer.DATA, "weex/memberCenter/my.js").length();
        StandIn.await(() -> cached.length() == served && RuntimeEnvironment.getApplication()
                .getSharedPreferences("weexVer" + SuperUtils.getAppType(), 0).contains("my.js"));
        return home;
    }

    @Test
    public void linkOpensThePageWhichTakesItsTitleFromNavigationBar() {
        ActivityController<MainActivity> home = homeOnMyTab(standIn);
        home.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("qccrmerchant://weex/memberCenter/my?as={\"arg\":{\"navigationBarHidden\":false}}")));
        WeexActivity page = started(WeexActivity.class);
        WeexJumpArgs args = page.getIntent().getParcelableExtra(QccrWeexActivity.WEEX_JUMP_DATA);
        assertEquals(HttpUrl.INSTANCE.getWeexUrl("memberCenter/my.js"), args.getPath());
        StandIn.await(() -> rendered(page.getWindow().getDecorView()));

        QccrNavigatorBar bar = (QccrNavigatorBar) WXSDKEngine.bindModule("navigationBar", new WXSDKInstance(page));
        bar.setTitle("我的");
        assertEquals("我的", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void myTabRendersInItsFragmentWhichTakesTheTitle() {
        MainActivity home = homeOnMyTab(standIn).get();
        QccrWeexFragment my = (QccrWeexFragment) home.getSupportFragmentManager().findFragmentByTag("my");
        ((QccrNavigatorBar) WXSDKEngine.bindModule("navigationBar", my.mInstance)).setTitle("我的门店");
        assertEquals("我的门店", ((TextView) my.getView().findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** The first open renders the bundled asset at once (no -1001), then caches the server's bundle. */
    @Test
    public void firstOpenRendersTheBundledAssetThenCachesTheServersBundle() throws Exception {
        SchemeJump.INSTANCE.jumpWeex(RuntimeEnvironment.getApplication(), "loginPassword", new HashMap<>());
        WeexActivity page = started(WeexActivity.class);
        assertTrue(rendered(page.getWindow().getDecorView()));
        File served = new File(StandInServer.DATA, "weex/loginPassword.js");
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "loginPassword.js");
        StandIn.await(() -> cached.length() == served.length());
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(cached.toPath()));
        assertFalse(ShadowLog.getLogsForTag("QccrWeexActivity").stream().anyMatch(log -> log.msg.contains("=-1001=")));
    }

    /** Cache on (App): a missing page (404) has no cached copy and no bundled asset: the empty bundle (-1001) is only reported. */
    @Test
    public void missingPageReportsTheFailedLoad() {
        ActivityController<MainActivity> home = homeOnMyTab(standIn);
        home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qccrmerchant://weex/nowhere")));
        WeexActivity page = started(WeexActivity.class);
        StandIn.await(() -> ShadowLog.getLogsForTag("QccrWeexActivity").stream().anyMatch(log -> log.msg.contains("=-1001=")));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(rendered(page.getWindow().getDecorView()));
    }

    /** The first open caches the bundle in the files dir; later opens render that copy, fetching it again when the server's Last-Modified changes. */
    @Test
    public void pagesRenderTheCachedBundleUntilItsLastModifiedChanges() throws Exception {
        ActivityController<MainActivity> home = homeOnMyTab(standIn); // the my tab's first open, its bundle cached
        File served = new File(StandInServer.DATA, "weex/memberCenter/my.js");
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "my.js");
        byte[] bundle = Files.readAllBytes(served.toPath());
        assertArrayEquals(bundle, Files.readAllBytes(cached.toPath()));

        // a link's page renders the (emptied) copy, then fetches the bundle whose Last-Modified moved on
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qccrmerchant://weex/memberCenter/my"));
        Files.write(cached.toPath(), new byte[0]);
        served.setLastModified(served.lastModified() + 1000);
        home.newIntent(link);
        WeexActivity page = started(WeexActivity.class);
        StandIn.await(() -> rendered(page.getWindow().getDecorView()));
        assertArrayEquals(bundle, Files.readAllBytes(cached.toPath()));

        // Last-Modified unchanged: the next open renders the copy, nothing is fetched
        home.newIntent(link);
        WeexActivity again = started(WeexActivity.class);
        StandIn.await(() -> rendered(again.getWindow().getDecorView()));
    }

    /** A bundle server of the test's own: HEAD answers with a Last-Modified, a GET sends `sent` bytes of `length`. */
    private static HttpServer bundles(int length, int sent, CountDownLatch go) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Last-Modified", "Thu, 17 Dec 2026 08:00:00 GMT");
            try {
                if (!head) go.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, head ? -1 : length);
            if (!head) exchange.getResponseBody().write(new byte[sent]);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String url(HttpServer server, String path) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + path;
    }

    /** A bundle cut off midway is not kept: the listener hears the failure, no file stays for the next open. */
    @Test
    public void bundleCutOffMidwayIsNotKeptAsThePage() throws Exception {
        HttpServer server = bundles(1000, 100, new CountDownLatch(0)); // then the line drops
        try {
            List<String> heard = new CopyOnWriteArrayList<>();
            CacheUtil.getWeexPage(RuntimeEnvironment.getApplication(), url(server, "/digitalstore/weex/cut.js"), new CacheUtil.OnWeexCacheListener() {
                @Override
                public void onFinish(String path) {
                    heard.add(String.valueOf(path));
                }

                @Override
                public void onFailure() {
                    heard.add("failure");
                }
            });
            StandIn.await(() -> heard.size() == 2);
            assertEquals(Arrays.asList("null", "failure"), heard);
            assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "cut.js").exists());
        } finally {
            server.stop(0);
        }
    }

    /** A tab whose path has no folder after digitalstore (and no page there): each retry shows the tip again, none crashes. */
    @Test
    public void tabWithNoFolderAfterDigitalstoreCanBeRetried() {
        WeexJumpArgs args = new WeexJumpArgs();
        args.setPath(standIn.url + "digitalstore/my.js");
        View tab = tab(args).getView();
        for (int retry = 0; retry < 2; retry++) { // the second retry maps the bundled asset itself
            StandIn.await(() -> tab.findViewById(R.id.ll_tip).getVisibility() == View.VISIBLE);
            tab.findViewById(R.id.btn_reload_weex).performClick();
        }
        StandIn.await(() -> tab.findViewById(R.id.ll_tip).getVisibility() == View.VISIBLE);
    }

    /** The page as a tab of a screen (as the home's "my" tab). */
    private static QccrWeexFragment tab(WeexJumpArgs args) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        QccrWeexFragment tab = QccrWeexFragment.newInstance(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** A tab left before its bundle's download ends: the late answer finds no screen and is dropped. */
    @Test
    public void tabLeftBeforeItsBundleArrivesDropsTheLateAnswer() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        CountDownLatch left = new CountDownLatch(1);
        HttpServer server = bundles(10, 10, left);
        try {
            WeexJumpArgs args = new WeexJumpArgs();
            args.setPath(url(server, "/digitalstore/weex/late.js"));
            QccrWeexFragment tab = tab(args);
            tab.getFragmentManager().beginTransaction().remove(tab).commitNow();
            left.countDown();
            StandIn.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("weexVer" + SuperUtils.getAppType(), 0).contains("late.js"));
            Thread.sleep(500); // the answer follows the stored version at once
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            server.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /** The my tab's view made again (detached, then attached, as back from the back stack) renders its page again. */
    @Test
    public void myTabsViewMadeAgainRendersItsPage() {
        MainActivity home = homeOnMyTab(standIn).get();
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("my");
        home.getSupportFragmentManager().beginTransaction().detach(my).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(my).commitNow();
        StandIn.await(() -> rendered(my.getView()));
    }

    /** Shown again after hiding (QccrCommon.statusBar false, then true), the status bar takes back its room. */
    @Test
    public void statusBarShownAgainUndoesTheHiding() {
        SchemeJump.INSTANCE.jumpWeex(RuntimeEnvironment.getApplication(), "loginPassword", new HashMap<>());
        WeexActivity page = started(WeexActivity.class);
        page.statusBarHidden();
        page.statusBarShow();
        assertEquals(0, ((ViewGroup.MarginLayoutParams) page.findViewById(R.id.bottom).getLayoutParams()).bottomMargin);
        assertEquals(0, page.getWindow().getAttributes().flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
        assertEquals(View.VISIBLE, page.findViewById(R.id.kitkat_top).getVisibility());
    }
}
