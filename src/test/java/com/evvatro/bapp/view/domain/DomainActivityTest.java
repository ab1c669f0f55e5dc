/*
 * Checks DomainActivity, which chooses the server base url that HttpUrl reports. A choice, whether
 * tapped in the list or typed in, is saved in SharedPreferencesUtils under HttpUrl's HTTPURL key.
 * It only takes effect when App's onCreate runs again, which restartApp calls directly. A typed
 * entry made only of spaces leaves the online address in use after a restart.
 */
package com.evvatro.bapp.view.domain;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.base.App;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Switch the server address. */
@RunWith(RobolectricTestRunner.class)
public class DomainActivityTest {

    private static void restartApp() {
        // Calling onCreate again on the existing App instance rereads the stored address without
        // starting a new process.
        App.Companion.getInstance().onCreate();
    }

    @Test
    public void tappedAddressIsStoredAndUsedOnTheNextStart() {
        String online = HttpUrl.INSTANCE.getHTTP_URL_ONLINE();
        // A fresh run starts on the online address.
        assertEquals(online, HttpUrl.INSTANCE.getHTTP_URL());
        DomainActivity activity = Robolectric.buildActivity(DomainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_database);
        // Before anything is typed the list holds eight fixed addresses, and the dev address is at
        // index 6.
        assertEquals(8, list.getAdapter().getCount());
        String dev = HttpUrl.INSTANCE.getHTTP_URL_TEST_DEV();
        assertEquals(dev, ((DataBaseBean) list.getAdapter().getItem(6)).getName());

        // performItemClick with a null view still calls the item click listener for position 6.
        list.performItemClick(null, 6, 6);

        assertTrue(activity.isFinishing());
        // The tap stores the address at once, but HttpUrl keeps the old value until restart.
        assertEquals(dev, SharedPreferencesUtils.INSTANCE.get(HttpUrl.INSTANCE.getHTTPURL()));
        assertEquals("applies after a restart", online, HttpUrl.INSTANCE.getHTTP_URL());
        restartApp();
        assertEquals(dev, HttpUrl.INSTANCE.getHTTP_URL());
    }

    @Test
    public void typedAddressGoesToHistoryAndAnEmptyOneIsRefused() {
        ActivityController<DomainActivity> controller = Robolectric.buildActivity(DomainActivity.class).setup();
        DomainActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_zdy)).setText("127.0.0.1:9001");
        ((Button) activity.findViewById(R.id.b_zdy)).performClick();
        assertEquals("当前服务器地址:https://127.0.0.1:9001",
                ((TextView) activity.findViewById(R.id.tv_database_name)).getText().toString());
        restartApp();
        // The stored base url also gains a trailing slash.
        assertEquals("https://127.0.0.1:9001/", HttpUrl.INSTANCE.getHTTP_URL());

        DomainActivity again = Robolectric.buildActivity(DomainActivity.class).setup().get();
        ListView list = again.findViewById(R.id.lv_database);
        // The typed address is added to the top of the list, which now has nine entries.
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("https://127.0.0.1:9001", ((DataBaseBean) list.getAdapter().getItem(0)).getName());

        ((EditText) again.findViewById(R.id.et_zdy)).setText("  ");
        ((Button) again.findViewById(R.id.b_zdy)).performClick();
        restartApp();
        // After a blank entry and a restart, the online address is in use again.
        assertEquals(HttpUrl.INSTANCE.getHTTP_URL_ONLINE(), HttpUrl.INSTANCE.getHTTP_URL());
    }
}
