/*
 * Contract for fetching one group's messages with caller-built parameters, reported through
 * Callback.
 */
package com.evvatro.bapp.msg.model;

import com.evvatro.bapp.carcategorychoose.net.Callback;

import java.util.Map;

public interface MessageListModel {

    void getMessageByGroup(Map<String, Object> params, Callback callback);
}
