// Stand-in for the NetEase IM UIKit's CommonRecentViewHolder: a row of the recent-conversation list
// (name, time, last message, unread count), built in code.
package com.netease.nim.uikit.business.recent.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

/**
 * createView builds one row whose four text views carry ids generated once per process, and
 * convert finds them again by those ids. convert fills name, time, content and an unread badge
 * that hides when the count is zero or below. For a P2P row without a "time" extension entry, the
 * time is shown as month-day hour:minute from getTime; other rows without that entry show no time.
 */
public class CommonRecentViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact> {
    private static final int NAME = View.generateViewId();
    private static final int TIME = View.generateViewId();
    private static final int CONTENT = View.generateViewId();
    private static final int UNREAD = View.generateViewId();

    public CommonRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    /** The row: name and time over the last message and the unread count. */
    public static View createView(Context context) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout text = new LinearLayout(context);
        text.setOrientation(LinearLayout.VERTICAL);
        text.addView(textView(context, NAME, 16, Color.BLACK));
        text.addView(textView(context, CONTENT, 14, Color.GRAY));
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout side = new LinearLayout(context);
        side.setOrientation(LinearLayout.VERTICAL);
        side.setGravity(Gravity.END);
        side.addView(textView(context, TIME, 12, Color.GRAY));
        TextView unread = textView(context, UNREAD, 12, Color.WHITE);
        unread.setBackgroundColor(Color.RED);
        unread.setPadding(pad / 2, 0, pad / 2, 0);
        side.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(side);
        return row;
    }

    private static TextView textView(Context context, int id, int sp, int color) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setSingleLine();
        return view;
    }

    @Override
    public void convert(BaseViewHolder holder, RecentContact recent, int position, boolean isScrolling) {
        holder.<TextView>getView(NAME).setText(getName(recent));
        holder.<TextView>getView(TIME).setText(getTime(recent));
        holder.<TextView>getView(CONTENT).setText(getContent(recent));
        TextView unread = holder.getView(UNREAD);
        unread.setText(String.valueOf(recent.getUnreadCount()));
        unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
    }

    protected String getContent(RecentContact recent) {
        return recent.getContent();
    }

    /** A person's profile name (or account); a system group's own title. */
    private static String getName(RecentContact recent) {
        if (recent.getSessionType() != SessionTypeEnum.P2P) {
            return recent.getFromNick();
        }
        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(recent.getContactId());
        return user != null && user.getName() != null ? user.getName() : recent.getContactId();
    }

    /** A group carries its time as text in its extension; a conversation has its last message's. */
    private static CharSequence getTime(RecentContact recent) {
        Map<String, Object> extension = recent.getExtension();
        if (extension != null && extension.get("time") != null) {
            return String.valueOf(extension.get("time"));
        }
        return recent.getSessionType() == SessionTypeEnum.P2P ? DateFormat.format("MM-dd HH:mm", recent.getTime()) : "";
    }
}
