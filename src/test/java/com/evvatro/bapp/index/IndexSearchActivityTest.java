/*
 * Tests the search page that the home screen's search icon opens, using the work-order helpers
 * shared with WorkorderFragmentTest. A search is run by setting the box's text and sending the
 * keyboard's search action. The tests check paging by plate, name and phone, that an empty keyword
 * yields the empty view, and that a failed load-more is asked for again. They also check that an
 * advisor change answered after a new search still toasts success, and that following an order
 * without an advisor depends on the permission. The very tall screen qualifier lets the list lay
 * out many rows at once, so rows further down can be found by their text.
 */
package com.evvatro.bapp.index;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.view.main.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evvatro.bapp.index.WorkorderFragmentTest.answered;
import static com.evvatro.bapp.index.WorkorderFragmentTest.confirm;
import static com.evvatro.bapp.index.WorkorderFragmentTest.failedLoadMore;
import static com.evvatro.bapp.index.WorkorderFragmentTest.find;
import static com.evvatro.bapp.index.WorkorderFragmentTest.home;
import static com.evvatro.bapp.index.WorkorderFragmentTest.idle;
import static com.evvatro.bapp.index.WorkorderFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from the home screen's search icon; the service advisor from the results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class IndexSearchActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The search page as the home screen opens it, for a user with the follow permission. */
    private IndexSearchActivity search(String phone) {
        MainActivity home = home(standIn, phone);
        // Clears earlier started intents so that the next one taken is the search page the click
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.searchOpen).performClick();
        return Robolectric.buildActivity(IndexSearchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void searchFor(IndexSearchActivity page, String keyword) {
        EditText box = page.findViewById(R.id.serchText);
        box.setText(keyword);
        // Sends the keyboard's search action, as pressing search on the keyboard would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchByPlateNameOrPhonePagesAndAnEmptyKeywordFindsNothing() {
        IndexSearchActivity page = search("13800000004");
        searchFor(page, "沪");
        // A first page of 20 orders.
        StandIn.await(() -> page.getList().size() == 20);
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshSearch);
        // autoLoadMore returns true only when it actually started loading.
        assertTrue(refresh.autoLoadMore());
        idle();
        // The second page adds the last 2 orders, for 22.
        StandIn.await(() -> page.getList().size() == 22);
        idle();
        // A refresh drops back to the first page of 20.
        assertTrue(refresh.autoRefresh());
        idle();
        StandIn.await(() -> page.getList().size() == 20);

        searchFor(page, "马超");
        StandIn.await(() -> page.getList().size() == 1);
        assertEquals("WO2001", page.getList().get(0).getWorkOrderId());
        searchFor(page, "13700000017");
        // Waits on the first order's id rather than the size, because the previous result also
        // held exactly one order.
        StandIn.await(() -> "WO2017".equals(page.getList().get(0).getWorkOrderId()));
        assertEquals(1, page.getList().size());

        searchFor(page, "");
        StandIn.await(() -> page.getList().isEmpty());
        // The empty keyword leaves the list showing the "暂无工单" empty view.
        assertTrue(find(page.findViewById(R.id.recyclerView), "暂无工单") != null);
    }

    /** A load-more that fails is asked for again by the next one: no page is skipped. */
    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        IndexSearchActivity page = search("13800000004");
        searchFor(page, "沪");
        StandIn.await(() -> page.getList().size() == 20);
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshSearch);
        failedLoadMore(refresh);
        idle();
        // The retried load-more must bring the same second page, reaching 22, rather than skipping
        // it.
        refresh.autoLoadMore();
        idle();
        StandIn.await(() -> page.getList().size() == 22);
    }

    /** The advisor change is answered after a new search has replaced the list: the change's own toast. */
    @Test
    public void advisorChangeAnsweredAfterANewSearch() throws Exception {
        IndexSearchActivity page = search("13800000004");
        searchFor(page, "沪");
        // Opens the advisor-change dialog for one row of the plate search.
        row(page.findViewById(R.id.recyclerView), "大众·沪 K·10002").findViewById(R.id.item_employeeLayout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        searchFor(page, "马超");
        answered(); // the new list is answered first
        // Confirms the change only after the list has been replaced by the name search.
        find(ask.getWindow().getDecorView(), "确定").performClick();
        answered();
        StandIn.await(() -> "切换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The change's reply leaves the new search's single result in place.
        assertEquals(1, page.getList().size());
    }

    @Test
    public void followingAnOrderWithoutAdvisorNeedsThePermission() {
        // This account succeeds in following, while the later page below is refused.
        IndexSearchActivity page = search("13800000001");
        searchFor(page, "黄磊");
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        View order = row(rows, "大众·沪 E·97531");
        // An order without an advisor shows "SA：跟进" as its advisor text.
        assertTrue(find(order, "SA：跟进") != null);
        order.findViewById(R.id.item_employeeLayout).performClick();
        confirm();
        StandIn.await(() -> "跟进成功".equals(ShadowToast.getTextOfLatestToast()));
        // After following, the row is found again and shows the advisor's name.
        assertTrue(find(row(rows, "大众·沪 E·97531"), "SA：王建国") != null);

        // A search page started directly, not from the home screen, refuses the follow with
        // "暂无权限".
        IndexSearchActivity refused = Robolectric.buildActivity(IndexSearchActivity.class).setup().get();
        searchFor(refused, "黄磊");
        row(refused.findViewById(R.id.recyclerView), "大众·沪 E·97531").findViewById(R.id.item_employeeLayout).performClick();
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
    }
}
