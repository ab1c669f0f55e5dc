package com.lordera.weex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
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
import java.nio.file.Files;
import java.util.HashMap;

import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: Weex pages opened by link (WeexActivity) and as the home's "my" tab (QccrWeexFragment), and their bundle cache (CacheUtil). */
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
}
