/*
 * Recent-contact row that keeps CommonRecentViewHolder's binding but supplies its own content
 * text.
 */
package com.netease.nim.uikit.business.recent.holder;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class QccrSystemViewHolder extends CommonRecentViewHolder {

    public QccrSystemViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getContent(RecentContact recent) {

        // Shows the contact's content unchanged.
        return recent.getContent();
    }
}
