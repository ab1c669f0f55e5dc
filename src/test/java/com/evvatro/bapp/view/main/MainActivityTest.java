/*
 * Each test logs in an account through StandIn, builds MainActivity, and then reads the today
 * fragment's views, the started intents, dialogs or the DownloadManager to see what the home did.
 * Many checks poll with StandIn.await, because the home fills in from OkHttp requests that finish
 * after setup() has returned; settle() instead waits for the OkHttp dispatcher to empty and then
 * idles the main looper. One account gets the dashboard, four tabs and the update offer, and the
 * other gets the parts-supplier layout. Weex pages are recognised by WeexActivity intents whose
 * data extra holds a script path under the base url.
 */
package com.evvatro.bapp.view.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.util.SharedPreferencesUtils;
import com.evvatro.bapp.web.WebActivity;
import com.evvatro.bapp.web.WebFragment;
import com.evvatro.bapp.weex.WeexActivity;
import com.evvatro.bapp.weex.WeexCommon;
import com.evvatro.superapi.http.OKHttpUtils;
import com.evvatro.superapi.utils.SuperUtils;
import com.igexin.sdk.PushManager;
import com.lordera.weex.QccrWeexFragment;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home (MainActivity): start, dashboard, store switch, shortcuts, tabs and the update check. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Logging in first means the built home starts with a signed-in user.
     */
    private MainActivity home(String phone) {
        standIn.login(phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View index(MainActivity home) {
        // The dashboard is in the fragment tagged today; a fragment's view is null until that
        // fragment has been created.
        return home.getSupportFragmentManager().findFragmentByTag("today").getView();
    }

    private static TextView inToolbar(View index, int id) {
        // The store name and the unread count sit inside toolbar_open, so ids are looked up within
        // that view.
        return index.findViewById(R.id.toolbar_open).findViewById(id);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static String path(Intent weex) {
        assertEquals(WeexActivity.class.getName(), weex.getComponent().getClassName());
        return ((WeexJumpArgs) weex.getParcelableExtra("data")).getPath();
    }

    /** Runs the main looper until every request has been answered. */
    private static void settle() {
        // When running plus queued calls reach zero no request is pending; the idle after that
        // delivers any callbacks posted to the main thread.
        Dispatcher http = OKHttpUtils.getOkHttpClient().dispatcher();
        StandIn.await(() -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeStartBindsThePushAliasAndShowsTheDashboard() {
        View index = index(home("13800000001"));
        GridView apps = index.findViewById(R.id.appGridView);
        TextView cashier = index.findViewById(R.id.waitSettleCountTv);
        // All four values must hold in the same poll, because they come from separate requests
        // that can finish in any order; the app grid must have six tiles.
        StandIn.await(() -> "超人汽修·徐汇店".contentEquals(inToolbar(index, R.id.iv_storeName).getText())
                && "4".contentEquals(inToolbar(index, R.id.messageNumOpen).getText())
                && "收银(2)".contentEquals(cashier.getText()) && apps.getAdapter().getCount() == 6);
        assertEquals(View.VISIBLE, index.findViewById(R.id.cashierboardOpen).getVisibility());
        // The home start must have bound the push alias 1001; this reads that back by unbinding
        // it.
        assertTrue(PushManager.getInstance().unBindAlias(app, "1001", true));
    }

    /** A parts supplier's home: grouped apps (the "0" group dropped after a title row), two tabs. */
    @Test
    public void partsSupplierGetsGroupedAppsAndTwoTabs() {
        MainActivity home = home("13800000005");
        View index = index(home);
        RecyclerView groups = index.findViewById(R.id.indexAppGridView);
        // Three adapter items are left in the grouped list.
        StandIn.await(() -> groups.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, index.findViewById(R.id.qipeiLayout).getVisibility());
        // With group2 and group4 hidden the bar keeps two tabs.
        assertEquals(View.GONE, home.findViewById(R.id.group2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.group4).getVisibility());
    }

    /** -200 on the unread count (the session is gone) logs out to the login page. */
    @Test
    public void anExpiredSessionLogsOut() {
        standIn.login("13800000001");
        // The session id is replaced after login, so the home's first request is the one that
        // fails.
        SuperUtils.setUSessionId("expired");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(home::isFinishing);
        // After logout the stored USER entry reads back empty.
        assertEquals("", SharedPreferencesUtils.INSTANCE.get("USER"));
        // The logout leads to the password login script, as a first launch without login does.
        assertEquals(standIn.url + "digitalstore/weex/loginPassword.js", path(next()));
    }

    /** The store chosen on the Weex page (setStore) refreshes the home. */
    @Test
    public void storeChosenOnTheWeexPageRefreshesTheHome() {
        View index = index(home("13800000001"));
        TextView store = inToolbar(index, R.id.iv_storeName);
        StandIn.await(() -> "超人汽修·徐汇店".contentEquals(store.getText()));
        index.findViewById(R.id.toolbar_open).findViewById(R.id.storeLayout).performClick();
        Intent choose = next();
        // The store picker is a Weex page; its intent is then used to build that page.
        assertEquals(standIn.url + "digitalstore/weex/today/choose-store.js", path(choose));
        WeexActivity page = Robolectric.buildActivity(WeexActivity.class, choose).setup().get();
        Map<String, Object> chosen = new HashMap<>();
        chosen.put("storeId", 2);
        chosen.put("storeName", "超人汽修·浦东店");
        ((WeexCommon) WXSDKEngine.bindModule("WeexCommon", new WXSDKInstance(page))).setStore(chosen);
        // The toolbar's store name changes at once, with no wait, so setStore updates it on the
        // calling thread.
        assertEquals("超人汽修·浦东店", store.getText().toString());
        // The chosen id is stored as an int and read with a default of 0.
        assertEquals(2, SharedPreferencesUtils.INSTANCE.get("storeId", 0));
        index.findViewById(R.id.toolbar_open).findViewById(R.id.storeLayout).performClick();
        // Reopening the picker passes the current store id back to it.
        assertTrue(((WeexJumpArgs) next().getParcelableExtra("data")).getParams().toString().contains("\"storeId\":2"));
    }

    /** The colour at the middle of a tile's icon's left edge (beside the word of the all-apps one). */
    private static int colour(View tile) {
        Drawable icon = ((ImageView) tile.findViewById(R.id.image)).getDrawable();
        // A new ARGB_8888 bitmap is fully transparent, so a missing icon samples as 0.
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 40, 40);
        icon.draw(new Canvas(drawn));
        return drawn.getPixel(4, 20);
    }

    /** Each app shows its own icon, the all-apps tile its own (全部); each opens its page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShortcutsOpenTheirPages() {
        View index = index(home("13800000001"));
        GridView apps = index.findViewById(R.id.appGridView);
        // All six tiles must be laid out, and each must sample a different colour, so no two tiles
        // share an icon.
        StandIn.await(() -> apps.getChildCount() == 6
                && IntStream.range(0, 6).map(i -> colour(apps.getChildAt(i))).distinct().count() == 6);
        String weex = standIn.url + "digitalstore/weex/";
        // Tiles are built fresh through getView and then clicked, so each click is handled by the
        // tile view itself.
        apps.getAdapter().getView(0, null, apps).performClick();
        assertEquals(weex + "appointment/appointment-list.js", path(next()));
        apps.getAdapter().getView(5, null, apps).performClick();
        assertEquals(weex + "home/allApp.js", path(next()));
        index.findViewById(R.id.adaptiveOpen).performClick();
        assertEquals(weex + "adaptive/adaptive.js", path(next()));
        index.findViewById(R.id.taskOpen).performClick();
        assertEquals(weex + "assignment/assignment-list.js", path(next()));
        apps.getAdapter().getView(3, null, apps).performClick();
        // Tile 3 and the business row open web pages with showTop=false added; only their url
        // extra is checked here.
        assertEquals(standIn.url + "h5/customerList?showTop=false", next().getStringExtra("url"));
        index.findViewById(R.id.ll_business).performClick();
        assertEquals(standIn.url + "h5/buop/list?channel=app&showTop=false", next().getStringExtra("url"));
        index.findViewById(R.id.cashierboardOpen).performClick();
        Intent board = next();
        assertEquals(WebActivity.class.getName(), board.getComponent().getClassName());
        // The cashier board url carries the current session id in its query.
        assertEquals(standIn.url + "ch5/businessboard/cashierboard?sessionId=" + SuperUtils.getSessionId(),
                board.getStringExtra("url"));
    }

    @Test
    public void bottomTabsShowTheirPages() {
        MainActivity home = home("13800000001");
        // tab clicks a bottom button and checks that only the page named by its tag is visible.
        tab(home, R.id.button2, "customer");
        assertEquals(standIn.url + "h5/customerListApp?showTop=false", url(home, "customer"));
        tab(home, R.id.button4, "message");
        assertEquals(standIn.url + "h5/businessBoard?showTop=false", url(home, "message"));
        tab(home, R.id.button5, "my");
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("my");
        assertEquals(QccrWeexFragment.class, my.getClass());
        assertEquals(standIn.url + "digitalstore/weex/memberCenter/my.js",
                ((WeexJumpArgs) my.getArguments().getParcelable("data")).getPath());
        // Going back to today hides the other three pages again.
        tab(home, R.id.button1, "today");
    }

    private static void tab(MainActivity home, int button, String tag) {
        home.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each tag must be visible exactly when it is the chosen one; a page that has not been
        // added yet counts as not visible.
        for (String each : new String[]{"today", "customer", "message", "my"}) {
            Fragment page = home.getSupportFragmentManager().findFragmentByTag(each);
            assertEquals(each, each.equals(tag), page != null && page.isVisible());
        }
    }

    private static String url(MainActivity home, String tag) {
        Fragment page = home.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(WebFragment.class, page.getClass());
        // The url is read from the fragment's arguments under WebFragment.URL, not from a loaded
        // page.
        return page.getArguments().getString(WebFragment.URL);
    }

    /** A newer version on the server offers the download, on each new home; the same version does nothing. */
    @Test
    public void homeStartOffersANewerVersion() {
        // The first home offers an update and is then finished, so the second home has to offer
        // again on its own.
        home("13800000001").finish();
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Resetting means the next wait can only be met by the second home's dialog.
        ShadowAlertDialog.reset();
        MainActivity again = home("13800000001");
        StandIn.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本啦~", shadowOf(offer).getMessage().toString());
        Context shownOn = offer.getContext();
        while (shownOn instanceof ContextWrapper && !(shownOn instanceof Activity)) shownOn = ((ContextWrapper) shownOn).getBaseContext();
        assertEquals(again, shownOn);
        // Accepting enqueues a DownloadManager request, and the query then finds its row.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor download = app.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals(standIn.url + "download/digitalStore3.3.0.apk",
                download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The apk is saved under a Download directory, with its name taken from the server's url.
        assertTrue(download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                .endsWith("/Download/digitalStore3.3.0.apk"));

        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        // A notification click carrying that download's id cancels it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                .putExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS, new long[]{id}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经取消下载", ShadowToast.getTextOfLatestToast());
        // The cancel shows a toast and leaves no rows in the DownloadManager.
        assertFalse(app.getSystemService(DownloadManager.class).query(new DownloadManager.Query()).moveToFirst());
    }

    @Test
    public void theSameVersionIsNotOffered() {
        // Making the installed versionName equal to the server's version should mean no offer is
        // made.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.3.0";
        home("13800000001");
        // settle waits until every request has been answered, so a null dialog means none was
        // shown, not that it had not arrived yet.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
