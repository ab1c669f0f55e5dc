/*
 * Binds a recent-contact row that shows one line of text. On every bind, convert looks up
 * tv_content and then refresh fills it with the contact's from-nick.
 */
package com.netease.nim.uikit.business.recent.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class QccrHeaderViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact> {

    /**
     * Set by inflate and read by refresh, so refresh must follow inflate on the same holder.
     */
    protected TextView tvContent;

    public QccrHeaderViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, RecentContact item, int position, boolean isScrolling) {
        inflate(holder, item);

        refresh(holder, item, position);
    }

    public void inflate(BaseViewHolder holder, RecentContact recent) {
        tvContent = holder.getView(R.id.tv_content);
    }

    public void refresh(BaseViewHolder holder, RecentContact recent, int position) {
        // A null nick becomes an empty string, which hides the text view; a non-empty nick shows
        // it.
        String notice = recent.getFromNick() == null ? "" : recent.getFromNick();
        tvContent.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
        tvContent.setText(notice);
    }
}
