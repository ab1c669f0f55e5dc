/*
 * Checks the app's push and IM notification paths under Robolectric by looking at what reaches the
 * user. Each test signs in and opens MainActivity through home(). It then feeds either a JSON
 * payload to PushManager.pushMessage or a message to MsgService.receiveMessage, and reads the
 * posted notifications from the shadow NotificationManager. tapNewest fires the last
 * notification's content intent and returns the activity start this caused. When that start
 * targets MainActivity, the test hands the intent to the running home page with newIntent and
 * reads the next start to see where the page routed it.
 */
package com.evvatro.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.SoundPool;
import android.os.Looper;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.App;
import com.evvatro.bapp.im.P2PMessageActivityExt;
import com.evvatro.bapp.view.main.MainActivity;
import com.evvatro.bapp.weex.WeexActivity;
import com.igexin.sdk.PushManager;
import com.lordera.weex.extend.module.entity.WeexJumpArgs;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message sounds and notifies, its tap routes the link; an IM notification opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Robolectric's application is the Context given to the push SDK, and its shadow records which
     * activities get started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signed in, the IM logged in by the app's start, and the home page open (it binds the push alias). */
    private ActivityController<MainActivity> home() {
        // Order matters here: the login comes first so that re-running App.onCreate starts signed
        // in, and only then does setup() take MainActivity through create, start and resume.
        standIn.login("13800000001");
        App.Companion.getInstance().onCreate();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps the newest notification; returns the intent it starts. */
    private Intent tapNewest(NotificationManager manager) throws Exception {
        // The last entry is treated as the newest. An empty list makes get(-1) throw
        // IndexOutOfBoundsException, so a test with no notification fails here.
        List<Notification> all = shadowOf(manager).getAllNotifications();
        all.get(all.size() - 1).contentIntent.send();
        // Sending an activity PendingIntent records a start on the shadow application, and
        // getNextStartedActivity pops it; it returns null if nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushWithALinkSoundsNotifiesAndItsTapRoutesTheLink() throws Exception {
        ActivityController<MainActivity> home = home();
        String payload = "{\"messageSubject\":\"用户取消预约\",\"messageSummary\":\"刘洋取消了今天15:00的预约。\","
                + "\"messageContent\":\"qccrmerchant://weex/appointment/appointment-list\"}";
        // messageContent carries the link that the tap must later route; pushMessage has to return
        // true to accept the payload.
        assertTrue(PushManager.getInstance().pushMessage(app, "1001", payload.getBytes()));
        // Draining the main looper runs the posted work, such as the sound and the notification,
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        // mSoundPool is private, so reflection reads it from the SoundUtil singleton so the shadow
        // pool can be asked which sound played.
        Field pool = SoundUtil.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        assertTrue(shadowOf((SoundPool) pool.get(SoundUtil.getInstance(app))).wasResourcePlayed(R.raw.music_cancel));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("用户取消预约", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("刘洋取消了今天15:00的预约。", shown.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = tapNewest(manager);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // the tap reaches the open home page as a new intent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
        // newIntent hands the tap to the existing controller rather than building a second
        // MainActivity, which matches the singleTask launch mode checked above.
        home.newIntent(tap);
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), routed.getComponent().getClassName());
        WeexJumpArgs page = routed.getParcelableExtra("data");
        // The path is passed as the failure message so a mismatch shows it; the link's
        // appointment/appointment-list becomes a path ending in appointment/appointment-list.js.
        assertTrue(page.getPath(), page.getPath().endsWith("appointment/appointment-list.js"));
    }

    @Test
    public void pushWithoutALinkNotifiesAndItsTapOpensHome() throws Exception {
        home();
        // This payload has no messageContent, so there is no link to route.
        String payload = "{\"messageSubject\":\"门店公告\",\"messageSummary\":\"今晚18:00盘点。\"}";
        assertTrue(PushManager.getInstance().pushMessage(app, "1001", payload.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals("今晚18:00盘点。", shown.get(shown.size() - 1).extras.getString(Notification.EXTRA_TEXT));
        Intent tap = tapNewest(manager);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // Without a link the tap carries no data Uri, so the home page only opens.
        assertNull(tap.getData());
    }

    @Test
    public void imNotificationOpensTheChat() throws Exception {
        ActivityController<MainActivity> home = home();
        // The sender account given here must come back as the chat screen's "account" extra.
        NIMClient.getService(MsgService.class).receiveMessage("cust3002", "我的车好了吗？");
        Intent tap = tapNewest((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        home.newIntent(tap);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(P2PMessageActivityExt.class.getName(), chat.getComponent().getClassName());
        assertEquals("cust3002", chat.getStringExtra("account"));
    }
}
