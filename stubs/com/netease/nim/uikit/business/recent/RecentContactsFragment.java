// Stand-in for the NetEase IM UIKit's RecentContactsFragment, with the app's additions: the list
// shows the system message groups (addSysInfo), the list header (appendHead) and the conversations
// of the in-memory MsgService, newest first. A tap on a group goes to the SysCallback (the one set,
// else the host activity when it is one), a tap on a conversation opens the chat.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.bean.MessageGroup;
import com.netease.nim.uikit.bean.RecentQccrHeader;
import com.netease.nim.uikit.business.recent.holder.CommonRecentViewHolder;
import com.netease.nim.uikit.business.recent.holder.QccrHeaderViewHolder;
import com.netease.nim.uikit.business.recent.holder.QccrSystemViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds its toolbar and list in code, and between onCreateView and onDestroyView listens to
 * MsgService so that any change of recent contacts rebuilds the list. notifyDataSetChanged, which
 * also runs on each onResume, refills items from sysInfo, the header and queryRecentContactsBlock,
 * then sorts them by descending getTime. addSysInfo and appendHead only store their data, so
 * nothing changes on screen until the next call to it. The adapter reads items directly.
 * getItemViewType returns 0, 1 or 2, and that number is also the index into holders, so the holder
 * order in the Adapter constructor must match HEAD, SYSTEM and P2P.
 */
public class RecentContactsFragment extends Fragment {
    private final List<MessageGroup> sysInfo = new ArrayList<>();
    private final List<RecentContact> items = new ArrayList<>();
    private final Observer<List<RecentContact>> contactsChanged = contacts -> notifyDataSetChanged();
    private RecentQccrHeader head;
    private SysCallback callback;
    private boolean showToolbar;
    private Toolbar toolbar;
    private Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(getContext());
        toolbar.setTitle(R.string.message);
        toolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        root.addView(toolbar);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter();
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        NIMClient.getService(MsgService.class).observeRecentContact(contactsChanged, true);
        return root;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgService.class).observeRecentContact(contactsChanged, false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyDataSetChanged();
    }

    /** The system message groups to show, in place of those shown so far. */
    public void addSysInfo(List<? extends MessageGroup> groups) {
        sysInfo.clear();
        if (groups != null) {
            sysInfo.addAll(groups);
        }
    }

    /** Shows the list header (RecentQccrHeader) between the groups and the conversations. */
    public void appendHead() {
        if (head == null) {
            head = new RecentQccrHeader();
        }
    }

    /** Reads the conversations again and redraws the list. */
    public void notifyDataSetChanged() {
        items.clear();
        items.addAll(sysInfo);
        if (head != null) {
            items.add(head);
        }
        items.addAll(NIMClient.getService(MsgService.class).queryRecentContactsBlock());
        // Groups and header carry the greatest times, so they stay on top, in their order.
        Collections.sort(items, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void showToolbar(boolean show) {
        showToolbar = show;
        if (toolbar != null) {
            toolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setItemClieckCallback(SysCallback callback) {
        this.callback = callback;
    }

    private void onItemClick(RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.P2P) {
            NimUIKit.startP2PSession(getActivity(), recent.getContactId());
        } else if (recent.getSessionType() == SessionTypeEnum.System) {
            SysCallback target = callback != null ? callback
                    : getActivity() instanceof SysCallback ? (SysCallback) getActivity() : null;
            if (target != null) {
                target.OnSysItemClicked(recent);
            }
        }
    }

    private class Adapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
        private static final int HEAD = 0;
        private static final int SYSTEM = 1;
        private static final int P2P = 2;
        private final List<RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact>> holders = new ArrayList<>();

        Adapter() {
            super(items);
            holders.add(new QccrHeaderViewHolder(this));
            holders.add(new QccrSystemViewHolder(this));
            holders.add(new CommonRecentViewHolder(this));
        }

        @Override
        public int getItemViewType(int position) {
            RecentContact recent = getItem(position);
            return recent instanceof RecentQccrHeader ? HEAD : recent.getSessionType() == SessionTypeEnum.System ? SYSTEM : P2P;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != HEAD) {
                return new BaseViewHolder(CommonRecentViewHolder.createView(parent.getContext()));
            }
            TextView head = new TextView(parent.getContext());
            head.setId(R.id.tv_content);
            head.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            head.setPadding(pad * 2, pad, pad * 2, pad);
            head.setBackgroundColor(0xFFEEEEEE);
            head.setTextColor(0xFF666666);
            return new BaseViewHolder(head);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final RecentContact recent = getItem(position);
            holders.get(getItemViewType(position)).convert(holder, recent, position, false);
            holder.itemView.setOnClickListener(v -> onItemClick(recent));
        }
    }
}
