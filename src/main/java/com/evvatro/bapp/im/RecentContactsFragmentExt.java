/*
 * Recent-contacts fragment that merges server-side message groups into the UI kit's list and
 * handles clicks on them. newInstance hands out one cached instance. onActivityCreated wires the
 * click callback and creates the MessageModel, and each onResume requests the current user's
 * groups again, so counts refresh whenever the fragment becomes visible. Successful responses add
 * the groups, rebuild the head and redraw. A click on a group resets its red point and unread
 * count, then opens its message list.
 */
package com.evvatro.bapp.im;

import android.os.Bundle;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.recent.SysCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.entity.MessageGroupNew;
import com.evvatro.bapp.entity.MessageNew;
import com.evvatro.bapp.message.MessageGroupCallback;
import com.evvatro.bapp.message.MessageModel;
import com.evvatro.bapp.msg.activity.MessageListActivity;
import com.evvatro.superapi.utils.SuperUtils;

public class RecentContactsFragmentExt extends RecentContactsFragment implements MessageGroupCallback<MessageNew>, SysCallback {
    public static final String TAG = "RecentContactsFragmentExt";
    /**
     * Process-wide cache returned by newInstance, so every caller gets the same fragment object.
     */
    private static RecentContactsFragmentExt fragment;
    private MessageModel messageModel;

    public static RecentContactsFragmentExt newInstance() {
        if (fragment == null) {
            fragment = new RecentContactsFragmentExt();
        }
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showToolbar(true);
        setItemClieckCallback(RecentContactsFragmentExt.this);
        NimUIKit.setEarPhoneModeEnable(false);
        // Created only here, so an onResume before this point skips the request instead of failing
        // on null.
        messageModel = new MessageModel("RecentContactsFragmentExt");
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        if (messageModel != null) {
            messageModel.getMessageGroup(SuperUtils.getUserId(), this);
        }
    }

    @Override
    public void onSuccess(TwlResponse<MessageNew> info) {
        // A null response or payload leaves the list unchanged.
        if (info == null || info.getInfo() == null) {
            return;
        }
        MessageNew messageNew = info.getInfo();

        addSysInfo(messageNew.getGroups());
        appendHead();
        notifyDataSetChanged();
    }

    @Override
    public void onFailed(String errMsg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * Clears the badge locally before the list opens. For example, an unread count of 5 becomes 0,
     * and the redraw drops the red point at once without waiting for the next onResume fetch.
     */
    private void setSysInfoUnread(MessageGroupNew mgn) {
        mgn.setDisplayRedpoint(false);
        mgn.setUnReadNum(0);
        notifyDataSetChanged();
    }

    @Override
    public void OnSysItemClicked(RecentContact recent) {
        if (recent != null && recent instanceof MessageGroupNew) {
            MessageGroupNew messageGroup = (MessageGroupNew) recent;
            if (messageGroup != null) {
                setSysInfoUnread(messageGroup);
                MessageListActivity.start(messageGroup.getGroupId(), messageGroup.getTitle(), getActivity());
            }
        }
    }
}
