/*
 * Opens the filter drawer on a logged-in home, taps some choices, and reads the
 * IndexWorkOrderReqParams that the today fragment is queried with after confirm or reset. It then
 * waits for the today header count to match. The helpers home, idle, index, row and text come from
 * WorkorderFragmentTest. The h4000dp qualifier makes the screen tall enough that every drawer row
 * fits, and so is bound and can be found by row().
 */
package com.evvatro.bapp.view.main;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.evvatro.bapp.index.WorkorderFragmentTest.home;
import static com.evvatro.bapp.index.WorkorderFragmentTest.idle;
import static com.evvatro.bapp.index.WorkorderFragmentTest.index;
import static com.evvatro.bapp.index.WorkorderFragmentTest.row;
import static com.evvatro.bapp.index.WorkorderFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The filter drawer's choices become the work-order query (onFilterDataChanged). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class MainActivityFilterTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void eachGroupGivesItsParameterAndResetClearsThem() {
        MainActivity home = home(standIn, "13800000001");
        home.findViewById(R.id.openFilter).performClick();
        // Idling lets the drawer open and its list lay out before any rows are looked up.
        idle();
        RecyclerView drawer = home.findViewById(R.id.mFilterRecyclerView);
        // One or more choices from each group: the 'only mine' switch, settlement, cars left in
        // store, two staff members, the assist state, and two service tags.
        for (String choice : new String[]{"只看我的", "待结算", "留店车", "李明", "赵磊", "外协中", "保养", "维修"}) {
            row(drawer, choice).performClick();
        }
        home.findViewById(R.id.btn_confirm).performClick();
        IndexWorkOrderReqParams query = index(home).getIndexWorkOrderReqParams();
        assertFalse(query.getQueryAll());
        assertEquals("1", query.getBalanceStatus());
        assertEquals("1", query.getRemainingStore());
        // The two chosen staff rows become a JSON array of their user ids, in the order they were
        // tapped.
        assertEquals("[\"1002\",\"1003\"]", query.getStoreSAUserIds());
        // A single assist choice gives three status codes, and the two service tags are joined as
        // BY,WX.
        assertEquals("[\"1\",\"2\",\"3\"]", query.getAssistStatus());
        assertEquals("BY,WX", query.getServiceTags());
        // The filtered query finds no orders, so the today count shows zero.
        StandIn.await(() -> text(home, "今日进站(0)") != null);

        home.findViewById(R.id.btn_reset).performClick();
        query = index(home).getIndexWorkOrderReqParams();
        assertTrue(query.getQueryAll());
        // After reset the three string fields are empty rather than null, and joining them checks
        // all three at once; the two list fields go back to null.
        assertEquals("", query.getBalanceStatus() + query.getRemainingStore() + query.getServiceTags());
        assertNull(query.getStoreSAUserIds());
        assertNull(query.getAssistStatus());
        // The unfiltered count of three comes back once the new query has been answered.
        StandIn.await(() -> text(home, "今日进站(3)") != null);
    }

    /** Choices left unconfirmed (the drawer closed otherwise) are dropped: confirm later applies the filter as it was. */
    @Test
    public void unconfirmedChoicesAreDropped() {
        MainActivity home = home(standIn, "13800000001");
        home.findViewById(R.id.openFilter).performClick();
        idle();
        row(home.findViewById(R.id.mFilterRecyclerView), "只看我的").performClick();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).closeDrawers();
        idle();
        home.findViewById(R.id.openFilter).performClick();
        idle();
        home.findViewById(R.id.btn_confirm).performClick();
        // queryAll is still true, so the earlier tap was not carried into the reopened drawer.
        assertTrue(index(home).getIndexWorkOrderReqParams().getQueryAll());
    }
}
