/*
 * Listener told which recent contact a clicked system item belongs to.
 */
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface SysCallback {
    void OnSysItemClicked(RecentContact recentContact);

}
