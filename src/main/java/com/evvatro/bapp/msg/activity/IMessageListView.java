/*
 * Screen callbacks for delivering a page of group messages or signalling an empty result.
 */
package com.evvatro.bapp.msg.activity;

import com.evvatro.bapp.msg.AppMsg;

import java.util.List;

public interface IMessageListView {
    void getMessageByGroupSuccess(List<AppMsg> result);

    void showEmpty(int type);

}
