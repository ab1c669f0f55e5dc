/*
 * Contract for loading one message group page by page and asking whether paging should continue.
 */
package com.evvatro.bapp.msg.presenter;

import com.evvatro.bapp.base.BaseActivity;

import java.util.Map;

public interface MessageListPresenter {
  public void getMessageByGroup(BaseActivity activityBase, Map<String, Object> params);

  public boolean hasMoreMessageData();
}
