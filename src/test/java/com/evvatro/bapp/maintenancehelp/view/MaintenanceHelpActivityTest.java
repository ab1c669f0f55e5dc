/*
 * Tests that open MaintenanceHelpActivity through the maintainnote scheme link and check the
 * ScrollablePanel it fills: a header row of periods, one row of items below it with marks per
 * column, scrolling to the car's mileage, the empty view for an unknown car, and which column is
 * chosen for a range of mileages. open() fires the link from a plain Activity and builds the
 * activity from the intent that the link started. row() and cells() walk the panel's view tree by
 * child index.
 */
package com.evvatro.bapp.maintenancehelp.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.entity.UserCar;
import com.evvatro.bapp.maintenancehelp.entity.MaintenanceOrderInfo;
import com.evvatro.bapp.util.SchemeJump;
import com.kelin.scrollablepanel.library.ScrollablePanel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The maintainnote link opens the service-interval table of a car. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceHelpActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The link's "as" argument is JSON built by string concatenation, so carId and mileage are
     * inserted verbatim inside quotes.
     */
    private MaintenanceHelpActivity open(String carId, String mileage) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeJump.INSTANCE.jump(home, "qccrmerchant://maintainnote?as={\"arg\":{\"carId\":\"" + carId
                + "\",\"mileage\":\"" + mileage + "\"}}", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MaintenanceHelpActivity.class, intent).setup().get();
    }

    private static ViewGroup row(ScrollablePanel panel, int row) {
        // Row 0 is the panel's first child, the header. Row n ≥ 1 is child n − 1 of the first
        // child of the panel's second child, so row 1 is the first item.
        return (ViewGroup) (row == 0 ? panel.getChildAt(0) : ((ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0)).getChildAt(row - 1));
    }

    /** The header cell (row 0) or the scrolling cells of a row. */
    private static ViewGroup cells(ScrollablePanel panel, int row) {
        // In every row, child 0 is the title cell and child 1 is a horizontally scrolling view
        // whose first child holds the period cells.
        return (ViewGroup) ((ViewGroup) row(panel, row).getChildAt(1)).getChildAt(0);
    }

    @Test
    public void tableShowsItemsDownPeriodsAcrossAndScrollsToTheCarsMileage() {
        MaintenanceHelpActivity activity = open("301", "60000");
        ScrollablePanel panel = activity.findViewById(R.id.scrollable_panel);
        // The header scrolling past 0 shows that the scroll to the car's mileage has been applied.
        StandIn.await(() -> ((ViewGroup) row(panel, 0).getChildAt(1)).getScrollX() > 0);

        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals("保养项目", ((TextView) row(panel, 0).getChildAt(0)).getText().toString());
        assertEquals("5000km\n6个月", ((TextView) cells(panel, 0).getChildAt(0)).getText().toString());
        // The header has 21 period cells, and the body has 8 item rows.
        assertEquals(21, cells(panel, 0).getChildCount());
        assertEquals(8, ((ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0)).getChildCount());
        assertEquals("火花塞", ((TextView) row(panel, 6).getChildAt(0)).getText().toString());
        StringBuilder dots = new StringBuilder();
        // Each of row 6's first 20 cells adds 'x' when its first child is visible and '.' when it
        // is not; the expected string marks columns 5, 11 and 17.
        for (int c = 0; c < 20; c++) {
            dots.append(((ViewGroup) cells(panel, 6).getChildAt(c)).getChildAt(0).getVisibility() == View.VISIBLE ? 'x' : '.');
        }
        assertEquals(".....x.....x.....x..", dots.toString());
        // 60000 km is column 12; two columns before it come first
        int left = cells(panel, 0).getChildAt(9).getLeft();
        // The header's scroll equals the left edge of column 9, and row 3 has the same scroll, so
        // the item rows scroll in step with the header.
        assertEquals(left, ((ViewGroup) row(panel, 0).getChildAt(1)).getScrollX());
        assertEquals(left, ((ViewGroup) row(panel, 3).getChildAt(1)).getScrollX());
    }

    @Test
    public void carTheServerDoesNotKnowShowsTheEmptyView() {
        MaintenanceHelpActivity activity = open("999", "1000");
        StandIn.await(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // For the unknown car, the header holds no cells.
        assertEquals(0, cells((ScrollablePanel) activity.findViewById(R.id.scrollable_panel), 0).getChildCount());
    }

    /** The column nearest the car's mileage is chosen in every row: ties and the ends included. */
    @Test
    public void chosenColumnFollowsTheMileage() {
        // A mileage of "-" is only used to open the screen. The cases below call getHttpData
        // directly with numeric mileages on the same fragment.
        MaintenanceHelpActivity activity = open("301", "-");
        HelpFragment fragment = (HelpFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root);
        StandIn.await(() -> fragment.ordersListList.size() == 8);
        // Each pair is {mileage, index of the chosen column}: 1000 and 7000 choose 0, 8000 and
        // 10000 choose 1, and 200000 chooses the last column, 19.
        int[][] cases = {{1000, 0}, {7000, 0}, {8000, 1}, {10000, 1}, {200000, 19}};
        for (int[] c : cases) {
            UserCar car = new UserCar();
            car.setCarCategoryId(301);
            car.setMileage(String.valueOf(c[0]));
            // Clearing the lists first means the wait below only passes once this case's answer
            // has been loaded.
            fragment.ordersListList.clear();
            fragment.getHttpData(car);
            StandIn.await(() -> fragment.ordersListList.size() == 8);
            for (List<MaintenanceOrderInfo> orders : fragment.ordersListList) {
                StringBuilder chosen = new StringBuilder();
                // The indices of all chosen orders are joined, so two choices such as "01", or
                // none at all, fail the check; exactly one order per row must be chosen.
                for (int i = 0; i < orders.size(); i++) if (orders.get(i).isChoose()) chosen.append(i);
                assertEquals("mileage " + c[0], String.valueOf(c[1]), chosen.toString());
            }
        }
    }
}
