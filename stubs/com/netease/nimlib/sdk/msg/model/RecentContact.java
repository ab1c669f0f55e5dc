// Stand-in for the NetEase IM SDK's RecentContact: one row of the recent-conversation list.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public interface RecentContact {
    /** For P2P, the other party's account. */
    String getContactId();

    SessionTypeEnum getSessionType();

    /** The sender of the last message. */
    String getFromNick();

    /** The text of the last message. */
    String getContent();

    long getTime();

    int getUnreadCount();

    Map<String, Object> getExtension();
}
