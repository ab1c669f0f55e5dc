/*
 * Shows recent contacts in an activity. start launches it from any Context through an explicit
 * Intent. onCreate sets the layout and a toolbar titled with the message string, then places a
 * RecentContactsFragment into the parent container. The SysCallback click method does nothing
 * here.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.recent.SysCallback;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentContactsActivity extends UI implements SysCallback
{
  protected RecentContactsFragment recentContactsFragment;

  public static void start(Context context)
  {
    Intent intent = new Intent();
    intent.setClass(context, RecentContactsActivity.class);
    context.startActivity(intent);
  }

  public void OnSysItemClicked(RecentContact contact)
  {
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recent_contacts);
    NimToolBarOptions options = new NimToolBarOptions();
    options.titleString = getString(R.string.message);
    setToolBar(R.id.toolbar, options);
    this.recentContactsFragment = new RecentContactsFragment();
    // Only a fresh launch adds the fragment. After recreation the fragment manager restores the
    // earlier one itself, and adding it again would stack a second copy in the container.
    if (savedInstanceState == null)
      getSupportFragmentManager().beginTransaction().add(R.id.parent, this.recentContactsFragment).commit();
  }
}
