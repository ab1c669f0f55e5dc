/*
 * Robolectric tests that sign a user in through the StandIn rule, build MainActivity and drive the
 * three WorkorderFragment pages of its IndexFragment: tab counts, paging through
 * SmartRefreshLayout load-more, the filter, a failed load-more, a recreated tab view, answers
 * arriving after the screen is destroyed, the service-advisor dialog, the Weex detail and
 * StringUtil. The public static helpers are shared with other tests. home() logs in, builds the
 * activity and waits for it to settle. find(), text() and row() locate views by the start of their
 * text, and the rest move time forward. HTTP answers are posted to the main looper, so answered()
 * only waits for OkHttp to finish, and a later idle() or looper run applies those answers.
 */
package com.evvatro.bapp.index;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.index.bean.ChangeWorkOrderEvent;
import com.evvatro.bapp.util.SharedPreferencesUtils;
import com.evvatro.bapp.util.StringUtil;
import com.evvatro.bapp.view.main.MainActivity;
import com.evvatro.bapp.weex.WeexActivity;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;
import com.evvatro.superapi.http.OKHttpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;
import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tabs, paging, filter, service advisor and detail from the home screen's work-order tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // every row on screen
public class WorkorderFragmentTest {
    /**
     * The StandIn rule is set up anew for each test; its url field is the base that served paths,
     * such as the Weex detail script, are built on.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** MainActivity signed in with this phone (a user with the follow permission), once its tabs show their counts. */
    public static MainActivity home(StandIn standIn, String phone) {
        // Login comes before the activity is built, so the requests the activity makes at startup
        // already carry this user.
        standIn.login(phone);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait covers three separate conditions: the pager has a page at index 2, the
        // completed tab's label shows a count, and the IndexFragment reports getShowFollow() as
        // true.
        StandIn.await(() -> tab(home, 2) != null && text(home, "已完工(") != null && index(home).getShowFollow());
        return home;
    }

    public static IndexFragment index(MainActivity home) {
        // The IndexFragment is looked up by its "today" fragment tag, and the result is cast
        // without a check.
        return (IndexFragment) home.getSupportFragmentManager().findFragmentByTag("today");
    }

    static WorkorderFragment tab(MainActivity home, int i) {
        // Pages are taken straight from the pager adapter; the tests use index 0 as today's tab, 1
        // as in service and 2 as completed.
        return (WorkorderFragment) index(home).getPageAdapter().getPage(i);
    }

    /** The first text view under root whose text starts with text, or null. */
    public static View find(View root, String text) {
        // Matching on the start of the text lets a caller find a tab label without knowing its
        // count, so "已完工(" matches that label whatever number follows.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) return root;
        if (root instanceof ViewGroup) {
            // The search is depth-first and checks children in index order, so when several views
            // match, the first one in that order is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View text(MainActivity home, String text) {
        return find(home.getWindow().getDecorView(), text);
    }

    /** The list row (an item view of the RecyclerView, laid out) that shows text. */
    public static View row(RecyclerView list, String text) {
        // The wait covers rows that are bound asynchronously, and the extra 100 ms of looper time
        // lets layout run before a caller clicks or measures the row.
        StandIn.await(() -> find(list, text) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View view = find(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /** Confirms the dialog on screen. */
    public static void confirm() {
        // This takes the dialog that ShadowDialog saw last and clicks the view whose text starts
        // with the confirm label; it fails with a NullPointerException when no dialog was shown.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    public static void idle() {
        // Two seconds of main-looper time runs every task due in that window, including delayed
        // posts, which delivers pending answers and finishes refresh animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits until every request has been answered, without running the main looper (the answers wait in it). */
    public static void answered() throws InterruptedException {
        // The OkHttp dispatcher counts calls that are running or queued. A sum of zero means every
        // call has ended, although its callback may still be waiting in the main looper.
        Dispatcher http = OKHttpUtils.getOkHttpClient().dispatcher();
        while (http.runningCallsCount() + http.queuedCallsCount() > 0) Thread.sleep(10);
    }

    /**
     * Runs the load-more of refresh against a server that drops every connection (the network fails),
     * until the request has failed; the app then talks to the stand-in again. The failure waits in the
     * main looper.
     */
    public static void failedLoadMore(SmartRefreshLayout refresh) throws Exception {
        // The current base URL is kept here so that the finally block can point the app back at
        // it.
        String server = HttpUrl.INSTANCE.getHTTP_URL();
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system choose a free port; the backlog is 50 and the socket accepts
        // connections only on the loopback address.
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread drop = new Thread(() -> {
                try {
                    while (true) {
                        // Each connection is closed as soon as it is accepted, so every request
                        // fails at the network level, and the counter records each attempt.
                        dropping.accept().close();
                        asked.incrementAndGet();
                    }
                } catch (IOException closed) {
                    // the test is done with it
                }
            });
            // When the try block closes the socket, accept throws and the loop ends; daemon status
            // keeps the thread from holding the JVM open before that happens.
            drop.setDaemon(true);
            drop.start();
            // The new base is written under the preference key that HttpUrl reads, and reload()
            // makes HttpUrl pick it up; the write alone would not change any request.
            SharedPreferencesUtils.INSTANCE.put(HttpUrl.INSTANCE.getHTTPURL(), "http://127.0.0.1:" + dropping.getLocalPort() + "/");
            HttpUrl.INSTANCE.reload();
            // autoLoadMore returns true only when it actually starts a load-more, so this
            // assertion also confirms that more pages were still expected.
            assertTrue(refresh.autoLoadMore());
            StandIn.await(() -> {
                // Each poll runs 10 ms of main-looper time so the load-more can issue its request,
                // and polling stops once the socket has seen at least one connection.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                return asked.get() > 0;
            });
            // Waiting until the dispatcher is empty covers OkHttp's own retries, so the failure
            // callback is already queued when the caller idles.
            answered();
        } finally {
            // Restoring the base URL in finally means the app talks to the original server again
            // even when an assertion above fails.
            SharedPreferencesUtils.INSTANCE.put(HttpUrl.INSTANCE.getHTTPURL(), server);
            HttpUrl.INSTANCE.reload();
        }
    }

    @Test
    public void tabsPageWithLoadMoreAndTheFilterNarrowsListsAndCounts() {
        MainActivity home = home(standIn, "13800000004");
        WorkorderFragment today = tab(home, 0), inService = tab(home, 1), completed = tab(home, 2);
        assertTrue(text(home, "服务中(22)") != null);
        // With 22 orders in service, the first page holds 20; the today tab holds one order and
        // the completed tab none.
        StandIn.await(() -> inService.getList().size() == 20 && today.getList().size() == 1);
        assertTrue(find(today.getView(), "奥迪·沪 H·44556") != null);
        assertEquals(0, completed.getList().size());

        SmartRefreshLayout refresh = inService.getView().findViewById(R.id.refreshLayout);
        // The load-more adds the 2 remaining orders, 20 + 2 = 22, and idle() delivers that answer.
        assertTrue(refresh.autoLoadMore());
        idle();
        StandIn.await(() -> inService.getList().size() == 22);
        // The first item is still WO2001 after paging, which shows the new page was appended after
        // the existing rows rather than placed before them.
        assertEquals("WO2001", inService.getList().get(0).getWorkOrderId());
        idle();
        assertFalse("the short page was the last", refresh.autoLoadMore());

        // The filter panel is opened, the row showing "维修" is picked and the choice is confirmed;
        // both the tab counts and the lists then reload under that filter.
        home.findViewById(R.id.openFilter).performClick();
        idle();
        row(home.findViewById(R.id.mFilterRecyclerView), "维修").performClick();
        home.findViewById(R.id.btn_confirm).performClick();
        StandIn.await(() -> text(home, "服务中(10)") != null && inService.getList().size() == 10);
        assertTrue(text(home, "今日进站(0)") != null);
        assertEquals(0, today.getList().size());
        assertEquals("WO2011", inService.getList().get(0).getWorkOrderId());
    }

    /** A load-more that fails is asked for again by the next one: no page is skipped. */
    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        WorkorderFragment inService = tab(home(standIn, "13800000004"), 1);
        StandIn.await(() -> inService.getList().size() == 20);
        SmartRefreshLayout refresh = inService.getView().findViewById(R.id.refreshLayout);
        // The failed answer is delivered by idle(), and the next load-more must ask for the same
        // page again; a list of exactly 22 shows that no page was skipped.
        failedLoadMore(refresh);
        idle();
        refresh.autoLoadMore();
        idle();
        StandIn.await(() -> inService.getList().size() == 22);
    }

    /** A tab's view made anew (detached and attached, as a pager does off screen and back) shows its list and loads more. */
    @Test
    public void tabViewMadeAgainShowsItsListAndLoadsMore() {
        WorkorderFragment inService = tab(home(standIn, "13800000004"), 1);
        StandIn.await(() -> inService.getList().size() == 20);
        FragmentManager pages = inService.getFragmentManager();
        // commitNow makes each step synchronous. Detaching destroys the tab's view but keeps the
        // fragment instance and its list, and attaching builds a new view from that list.
        pages.beginTransaction().detach(inService).commitNow();
        pages.beginTransaction().attach(inService).commitNow();
        row(inService.getView().findViewById(R.id.recyclerView), "奥迪·沪 H·44556");
        // A successful load-more on the recreated view shows that its new SmartRefreshLayout is
        // wired to the same paging.
        assertTrue(((SmartRefreshLayout) inService.getView().findViewById(R.id.refreshLayout)).autoLoadMore());
        idle();
        StandIn.await(() -> inService.getList().size() == 22);
    }

    /** Lists answered after the home is left (back while every tab reloads) are dropped, no crash. */
    @Test
    public void listsAnsweredAfterTheHomeIsLeftAreDropped() throws Exception {
        standIn.login("13800000004");
        // The controller is kept, rather than built through home(), so the test can later pause,
        // stop and destroy the activity.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.await(() -> text(screen.get(), "已完工(") != null);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        // Crashes that reach the test thread's uncaught-exception handler are collected here
        // rather than ending the run.
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            EventBus.getDefault().post(new ChangeWorkOrderEvent()); // as a Weex page's changeWorkOrderList
            // The screen is destroyed while every tab's reload is still in flight; answered()
            // waits for the HTTP calls to end, and idle() then hands their answers to the
            // destroyed tabs.
            screen.pause().stop().destroy();
            answered();
            idle();
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        // Comparing against an empty list puts any collected throwables into the failure message.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void advisorChangesAfterTheConfirmDialogAndTheRowShowsIt() {
        MainActivity home = home(standIn, "13800000001");
        RecyclerView inService = tab(home, 1).getView().findViewById(R.id.recyclerView);
        // Tapping the advisor area of an in-service row opens a confirm dialog. After confirming
        // and seeing the success toast, the row is looked up again and must show the new advisor.
        row(inService, "丰田·沪 B·67890").findViewById(R.id.item_employeeLayout).performClick();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否更换服务顾问") != null);
        confirm();
        StandIn.await(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find(row(inService, "丰田·沪 B·67890"), "SA：王建国") != null);

        // Resetting ShadowDialog clears the earlier dialog, so the null check below can only be
        // satisfied if no new dialog appeared.
        ShadowDialog.reset();
        RecyclerView completed = tab(home, 2).getView().findViewById(R.id.recyclerView);
        row(completed, "宝马·沪 C·24680").findViewById(R.id.item_employeeLayout).performClick();
        // A completed order answers the same tap with a toast and opens no dialog.
        assertEquals("该工单已交车", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rowOpensTheWeexDetailWithTheWorkOrderId() throws Exception {
        MainActivity home = home(standIn, "13800000001");
        RecyclerView inService = tab(home, 1).getView().findViewById(R.id.recyclerView);
        // Clearing the recorded started activities ensures the next one read is the activity
        // launched by this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row(inService, "奥迪·沪 D·13579").performClick();

        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), detail.getComponent().getClassName());
        // The detail arguments travel as a WeexJumpArgs under the "data" extra. Their params hold
        // a JSON string under "weex_string_params" that carries the workOrderId.
        WeexJumpArgs args = detail.getParcelableExtra("data");
        assertEquals(standIn.url + "digitalstore/weex/service/service-detail.js", args.getPath());
        JSONObject params = new JSONObject((String) args.getParams().get("weex_string_params"));
        assertEquals("WO1004", params.getString("workOrderId"));
    }

    /** StringUtil, which the rows' times go through: a time of another form comes back as given; a plain text view toggles. */
    @Test
    public void stringUtilTakesTextsOfOtherForms() {
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is fixed for the time checks and restored in finally, so the
        // results do not depend on the zone of the machine running the test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2024-05-01", StringUtil.getDate("2024-05-01"));
            assertEquals("05-01 10:20", StringUtil.getMonthDay("05-01 10:20"));
            assertEquals("2024-05-01-2024-05-03", StringUtil.getTimeSpan("2024-05-01", "2024-05-03"));
            assertEquals("2024/05/01", StringUtil.formatDateTime("2024/05/01"));
            // The input is built from the current date in yyyy-MM-dd form plus " 12:30", so it
            // always falls on the current day.
            assertEquals("今天12:30", StringUtil.formatDateTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 12:30"));
            // 3725000 ms is 3725 s, which splits into 3725 / 3600 = 1 hour, then 125 s = 2 minutes
            // and 5 seconds.
            assertEquals("a countdown of 3725 s", "01时02分05秒", StringUtil.getEndTime("3725000"));
        } finally {
            TimeZone.setDefault(zone);
        }
        TextView password = new TextView(RuntimeEnvironment.getApplication());
        password.setText("123456");
        // A single call on a fresh TextView must switch it to a PasswordTransformationMethod.
        StringUtil.switchPassword(password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
