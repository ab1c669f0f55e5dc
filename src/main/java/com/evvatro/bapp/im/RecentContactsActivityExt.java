/*
 * Hosts the UI kit's recent-contacts screen and adds server-side message groups to it. onCreate
 * requests the current user's groups through MessageModel and subscribes to EventBus; an
 * UpdateMessageCenterEvent repeats the request. Each successful response is pushed into the
 * inherited recentContactsFragment, whose list is then rebuilt and redrawn. Clicking a group item
 * clears its red point and opens that group's MessageListActivity. While the screen is visible,
 * the message service's chatting account is set to "all", and it is reset to none on pause.
 */
package com.evvatro.bapp.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.RecentContactsActivity;
import com.netease.nim.uikit.bean.MessageGroup;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.entity.MessageNew;
import com.evvatro.bapp.message.MessageGroupCallback;
import com.evvatro.bapp.message.MessageModel;
import com.evvatro.bapp.msg.UpdateMessageCenterEvent;
import com.evvatro.bapp.msg.activity.MessageListActivity;
import com.evvatro.superapi.utils.SuperUtils;

import de.greenrobot.event.EventBus;

public class RecentContactsActivityExt extends RecentContactsActivity implements MessageGroupCallback<MessageNew> {
    public static final String TAG = "RecentContactsActivityExt";
    /**
     * Launches this screen from any context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RecentContactsActivityExt.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MessageModel model = new MessageModel("RecentContactsActivityExt");
        model.getMessageGroup(SuperUtils.getUserId(),
                this);
        // Registration is paired with unregister in onDestroy. Without it, onEvent is not called;
        // without the unregister, the bus would keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    /** Back from a group's message list: the groups are fetched again with their unread numbers. */
    public void onEvent(UpdateMessageCenterEvent event) {
        new MessageModel(TAG).getMessageGroup(SuperUtils.getUserId(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(TwlResponse<MessageNew> info) {

        // If the fragment is not present, the response is dropped. Groups are added, then
        // appendHead runs, and notifyDataSetChanged comes last so the list redraws after both.
        if (recentContactsFragment != null) {
            
            MessageNew messageNew = info.getInfo();
            recentContactsFragment.addSysInfo(messageNew.getGroups());
            recentContactsFragment.appendHead();
            recentContactsFragment.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed(String errMsg) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void OnSysItemClicked(RecentContact recent) {
        // Only MessageGroup items are handled; other recent contacts are ignored. The red point is
        // cleared before the list opens, so it is already gone when the user comes back.
        if (recent != null && recent instanceof MessageGroup) {
            MessageGroup messageGroup = (MessageGroup)recent;
            if (messageGroup != null) {
                setSysInfoUnread(messageGroup);
                MessageListActivity.start(messageGroup.getGroupId(), messageGroup.getTitle(), this);
            }
        }
    }

    private void setSysInfoUnread(MessageGroup mgn) {
        mgn.setDisplayRedpoint(false);
        if (recentContactsFragment != null) {
            recentContactsFragment.notifyDataSetChanged();
        }
    }

}
