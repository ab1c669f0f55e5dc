/*
 * Contract for the message-center data requests: each method takes a user id, returns nothing, and
 * reports its result through the callback it is given, each with its own callback type.
 */
package com.evvatro.bapp.message;

import com.netease.nim.uikit.bean.IMInfo;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.entity.AppointmentInfo;
import com.evvatro.bapp.entity.MessageNew;

public interface IMessageModel {

    void getMessageNotice(String userId, Callback<Integer> callback);

    void getIMInfo(String userId, IMInfoCallback<IMInfo> callback);

    void getMessageGroup(String userId, MessageGroupCallback<MessageNew> callback);

    void getUserNearAppointmentByUserId(String userId, IUserNearAppointmentCallback<AppointmentInfo> callback);
}
