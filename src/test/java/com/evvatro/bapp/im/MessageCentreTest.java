/*
 * Tests the message centre, a group's message pages, a group with no messages, and a chat with a
 * customer. Signing in stores the login and reruns the app's onCreate so the IM logs in from the
 * stored account. The static helpers walk view trees: they gather text line by line, find views by
 * type, tap the clickable ancestor of a text, and build the activity that was started last. The
 * test registers itself on the EventBus only around leaving a group page, and records the event it
 * receives in a field.
 */
package com.evvatro.bapp.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvatro.bapp.R;
import com.evvatro.bapp.StandIn;
import com.evvatro.bapp.base.App;
import com.evvatro.bapp.msg.UpdateMessageCenterEvent;
import com.evvatro.bapp.msg.activity.MessageListActivity;
import com.evvatro.bapp.view.main.MainActivity;
import com.evvatro.bapp.weex.WeexActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre and a group's pages, a group with no messages; the chat with a customer. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Signs in as the login page stores it, and starts the app again: the IM logs in from the stored account. */
    void signIn(String phone) {
        standIn.login(phone);
        // Rerunning onCreate stands for a fresh app start, which reads the account that was just
        // stored.
        App.Companion.getInstance().onCreate();
    }

    /** The activity the app started last, set up. */
    public static <T extends Activity> T next(Class<T> type) {
        // Takes the next queued started intent from the application, then checks its target class
        // before building the activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first, in child order: each TextView's text (including buttons and edit boxes) is
     * followed by a newline. A row with a title and a body thus yields "title\nbody\n", which the
     * tests match line by line.
     */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Collects matching views in pre-order into found and returns that same list.
     */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    static <T extends View> T view(Activity activity, Class<T> type) {
        // The first match in pre-order. With none, get(0) throws IndexOutOfBoundsException.
        return views(activity.getWindow().getDecorView(), type, new ArrayList<T>()).get(0);
    }

    /** Taps the clickable view around the text. */
    static void tap(View root, String text) {
        for (TextView view : views(root, TextView.class, new ArrayList<TextView>())) {
            if (!text.contentEquals(view.getText())) continue;
            // Walks up from the matching text to the nearest ancestor with a click listener. If
            // none has one, the next matching text is tried.
            for (View v = view; v != null; v = (View) v.getParent()) {
                if (v.hasOnClickListeners()) {
                    v.performClick();
                    return;
                }
            }
        }
        // The failure message lists all visible text, so a mismatch shows what was on screen.
        throw new AssertionError("no " + text + " to tap in\n" + texts(root));
    }

    /**
     * The last message-centre update event, set only while the test is registered.
     */
    private UpdateMessageCenterEvent left;

    /**
     * greenrobot EventBus delivers events to public methods named onEvent by convention.
     */
    public void onEvent(UpdateMessageCenterEvent event) {
        left = event;
    }

    @Test
    public void homeIconShowsGroupsAndConversationsAndAGroupPagesByCursor() {
        signIn("13800000001");
        // The message arrives before the home screen opens, so it is already among the recent
        // conversations.
        NIMClient.getService(MsgService.class).receiveMessage("cust3002", "下午的预约取消了");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.messageLayoutClose).performClick();
        RecentContactsActivityExt centre = next(RecentContactsActivityExt.class);
        RecyclerView list = view(centre, RecyclerView.class);
        StandIn.await(() -> texts(list).contains("刘洋取消了今天15:00的预约。"));
        String shown = texts(list);
        // (?s) lets .* span lines. The first row must be the group title, its latest message, a
        // yyyy-MM-dd HH:mm time, and an unread count of 1.
        assertTrue(shown, shown.matches("(?s)系统通知\n数字门店3.3.0已发布，新增任务看板。\n20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d\n1\n.*"));
        assertTrue(shown, shown.contains("cust3002\n下午的预约取消了"));

        tap(list, "系统通知");
        MessageListActivity group = next(MessageListActivity.class);
        assertEquals("系统通知", ((TextView) group.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView messages = view(group, RecyclerView.class);
        StandIn.await(() -> texts(messages).contains("新版本上线"));
        // Scrolling near the end of the first 10 messages triggers loading the next page.
        messages.scrollToPosition(10);
        // the next page starts below the last message shown (ltId): 2 more, then the end
        StandIn.await(() -> messages.getAdapter().getItemCount() == 12 + 1);
        messages.scrollToPosition(12);
        StandIn.await(() -> texts(messages).contains("没有更多了"));
        assertTrue(texts(messages).contains("门店月报"));

        // Scrolls back and idles the main looper so the top row is laid out again before it is
        // tapped.
        messages.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(messages, "新版本上线");
        assertEquals(WeexActivity.class.getName(),
                shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        // The test is registered only around the click so that it catches that click's event
        // alone. The finally block unregisters it even if the click throws.
        EventBus.getDefault().register(this);
        try {
            // The first ImageButton in the toolbar is the one tapped to leave the page.
            views(group.findViewById(R.id.toolbar), ImageButton.class, new ArrayList<ImageButton>()).get(0).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, left.getGroupId());
        assertTrue(group.isFinishing());
        // the centre shows the group's unread number again, now that its messages were read
        StandIn.await(() -> texts(list).matches("(?s)系统通知\n[^\n]*\n[^\n]*\n0\n.*"));
    }

    @Test
    public void groupWithNoMessagesShowsTheEmptyLayout() {
        // A different account, whose appointment-reminder group has no messages.
        signIn("13800000003");
        RecentContactsActivityExt centre = Robolectric.buildActivity(RecentContactsActivityExt.class).setup().get();
        StandIn.await(() -> texts(view(centre, RecyclerView.class)).contains("预约提醒"));
        tap(view(centre, RecyclerView.class), "预约提醒");
        MessageListActivity group = next(MessageListActivity.class);
        StandIn.await(() -> texts(group.getWindow().getDecorView()).contains("暂无数据，点击重新加载"));
        // The empty layout comes with no rows at all, not even a footer.
        assertEquals(0, view(group, RecyclerView.class).getAdapter().getItemCount());
    }

    @Test
    public void conversationOpensTheChatUnderTheNearestAppointmentAndASentMessageShows() {
        signIn("13800000001");
        // Gives account cust3001 the display name 张伟, which the conversation row shows, and an
        // extension carrying a userId.
        NIMClient.getService(UserService.class).putUserInfo(new NimUserInfo("cust3001", "张伟", "{\"userId\":\"C3001\"}"));
        NIMClient.getService(MsgService.class).receiveMessage("cust3001", "明天几点能到店？");
        RecentContactsActivityExt centre = Robolectric.buildActivity(RecentContactsActivityExt.class).setup().get();
        RecyclerView list = view(centre, RecyclerView.class);
        StandIn.await(() -> texts(list).contains("明天几点能到店？"));

        tap(list, "张伟");
        P2PMessageActivityExt chat = next(P2PMessageActivityExt.class);
        View screen = chat.getWindow().getDecorView();
        StandIn.await(() -> texts(screen).contains("沪A12345"));
        String top = texts(screen);
        // The chat header shows the name, plate, phone and a confirmed status, followed by a date
        // and a 10:00 time.
        assertTrue(top, top.contains("张伟\n沪A12345\n13912345678\n已确认 ") && top.contains(" 10:00\n"));
        assertTrue(top.contains("张伟: 明天几点能到店？"));

        view(chat, EditText.class).setText("明天上午十点，到店前联系您");
        view(chat, Button.class).performClick();
        // The sent message also becomes the conversation's latest text in the centre list.
        StandIn.await(() -> texts(list).contains("明天上午十点，到店前联系您"));
        assertTrue(texts(screen).contains("我: 明天上午十点，到店前联系您"));
        // The input box is emptied after sending.
        assertFalse(view(chat, EditText.class).getText().length() > 0);
    }
}
