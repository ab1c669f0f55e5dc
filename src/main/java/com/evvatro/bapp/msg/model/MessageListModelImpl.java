/*
 * Sends the group message-list query as a POST through the http client inherited from HttpModel,
 * built from the URL given at construction, passing the caller's parameter map unchanged.
 */
package com.evvatro.bapp.msg.model;

import com.google.gson.reflect.TypeToken;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.msg.AppMsg;
import com.evvatro.bapp.mvp.HttpModel;
import com.evvatro.superapi.http.HttpRequest;

import java.util.List;
import java.util.Map;

public class MessageListModelImpl extends HttpModel implements MessageListModel {

    public MessageListModelImpl(String httpUrl) {
        super(httpUrl);
    }

    @Override
    public void getMessageByGroup(Map<String, Object> params, Callback callback) {
        // The TypeToken tells the client to parse the body as a TwlResponse holding a
        // List<AppMsg>.
        http.request(HttpRequest.POST, HttpUrl.INSTANCE.getMESSAGE_LIST(), params, new TypeToken<TwlResponse<List<AppMsg>>>() {
        }.getType(), callback);
    }
}
