/*
 * Implements the message-center model by sending one POST per query through a single
 * HttpRequestProxy bound to the base URL given at construction. Every method builds a body holding
 * only the user id, picks its endpoint from HttpUrl.INSTANCE, and passes a TwlResponse<T> Type
 * that names the payload type its callback expects. The object keeps no state besides the proxy,
 * so the four requests may be made in any order.
 */
package com.evvatro.bapp.message;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.bean.IMInfo;
import com.evvatro.bapp.base.HttpUrl;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.entity.AppointmentInfo;
import com.evvatro.bapp.entity.MessageNew;
import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.superapi.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public class MessageModel implements IMessageModel {

    private final HttpRequestProxy http;

    /**
     * All four requests share this proxy, so the base URL stays fixed for the object's lifetime.
     */
    public MessageModel(String baseUrl) {
        this.http = new HttpRequestProxy(baseUrl);
    }

    @Override
    public void getMessageNotice(String userId, Callback<Integer> callback) {
        // Capacity 2 because the body carries a single entry; each method below repeats this
        // pattern.
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);

        // The anonymous TypeToken subclass keeps the generic argument TwlResponse<Integer> at run
        // time, which type erasure would otherwise lose, and hands it to the proxy with the
        // callback.
        http.request(HttpRequest.POST, HttpUrl.INSTANCE.getMESSAGE_NEW_MESSAGE(), map, new TypeToken<TwlResponse<Integer>>() {
        }.getType(), callback);
    }

    @Override
    public void getIMInfo(String userId, IMInfoCallback<IMInfo> callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);

        http.request(HttpRequest.POST, HttpUrl.INSTANCE.getIM_INFO(), map, new TypeToken<TwlResponse<IMInfo>>() {
        }.getType(), callback);
    }

    @Override
    public void getMessageGroup(String userId, MessageGroupCallback<MessageNew> callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);

        http.request(HttpRequest.POST, HttpUrl.INSTANCE.getMESSAGE_GROUP(), map, new TypeToken<TwlResponse<MessageNew>>() {
        }.getType(), callback);
    }

    @Override
    public void getUserNearAppointmentByUserId(String userId, IUserNearAppointmentCallback<AppointmentInfo> callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("userId", userId);

        http.request(HttpRequest.POST, HttpUrl.INSTANCE.getUSER_NEAR_APPOINTMENT(), map, new TypeToken<TwlResponse<AppointmentInfo>>() {
        }.getType(), callback);
    }
}
