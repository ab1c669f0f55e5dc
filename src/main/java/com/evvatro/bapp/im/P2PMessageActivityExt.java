/*
 * Extends the UI kit's one-to-one chat screen with a top bar showing the peer's appointment. On
 * creation it looks up the session peer's account info, reads a userId from its JSON extension,
 * and asks MessageModel for that user's nearby appointment, with itself as the callback. onSuccess
 * then fills the top bar with owner name, plate, phone, and status plus date, each falling back to
 * the localized "none" text. While visible, the screen tells the message service that this session
 * is the open conversation, and it clears that on pause.
 */
package com.evvatro.bapp.im;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evvatro.bapp.R;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.entity.AppointmentInfo;
import com.evvatro.bapp.message.IUserNearAppointmentCallback;
import com.evvatro.bapp.message.MessageModel;

import org.json.JSONObject;

/**
 * Describe:
 * 顶部显示预约单的点对点消息页
 */

public class P2PMessageActivityExt extends P2PMessageActivity implements IUserNearAppointmentCallback<AppointmentInfo> {
    /**
     * Fallback text for missing fields. It is loaded in onCreate before the request is sent, so
     * the callback sees the resource value instead of this empty starting value.
     */
    private String noneStr = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noneStr = getString(R.string.none);

        // If there is no user info, no extension, or no userId in the extension, no request is
        // made and this class never shows the top bar.
        NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(sessionId);
        if (nimUserInfo != null && !TextUtils.isEmpty(nimUserInfo.getExtension())) {
            String userId = parseUserId(nimUserInfo.getExtension());
            if (!TextUtils.isEmpty(userId)) {
                new MessageModel("tag").getUserNearAppointmentByUserId(userId, this);
            }
        }
    }

    @Override
    public void onSuccess(TwlResponse<AppointmentInfo> info) {
        if (info != null) {
            AppointmentInfo appointmentInfo = info.getInfo();
            if (appointmentInfo != null) {
                showTopBarLayout(true);
                String orderOwnerName = noneStr;
                String ownerName = appointmentInfo.getOwnerName();
                if (!TextUtils.isEmpty(ownerName)) {
                    orderOwnerName = ownerName;
                }
                String orderPlate = noneStr;
                String plateNumber = appointmentInfo.getPlateNumber();
                if (!TextUtils.isEmpty(plateNumber)) {
                    orderPlate = plateNumber;
                }

                String orderOwnerPhone = noneStr;
                String ownerPhone = appointmentInfo.getOwnerPhone();
                if (!TextUtils.isEmpty(ownerPhone)) {
                    orderOwnerPhone = ownerPhone;
                }

                // Status and date are joined with one space. For example, a status alone gives
                // "Confirmed ", which passes the trim check below; with neither, the result is ""
                // and the none text is used.
                String orderAppointTime = "";
                String appointmentStatusName = appointmentInfo.getAppointmentStatusName();
                if (!TextUtils.isEmpty(appointmentStatusName)) {
                    orderAppointTime = orderAppointTime + appointmentStatusName + " ";
                }
                String appointmentDate = appointmentInfo.getAppointmentDate();
                if (!TextUtils.isEmpty(appointmentDate)) {
                    orderAppointTime = orderAppointTime + appointmentDate;
                }
                if (TextUtils.isEmpty(orderAppointTime.trim())) {
                    orderAppointTime = noneStr;
                }
                setTopInfo(orderOwnerName, orderPlate, orderOwnerPhone, orderAppointTime);
            }
        }
    }

    /**
     * A failed lookup is ignored, so this class leaves the top bar unshown.
     */
    @Override
    public void onFailed(String errMsg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * Returns the userId field of the extension JSON as a string; for example, {"userId":42}
     * yields "42". Malformed JSON or a missing key throws inside and yields null, which onCreate
     * treats as no user.
     */
    private String parseUserId(String ext) {
        try {
            JSONObject jsonObject = new JSONObject(ext);
            return jsonObject.getString("userId");
        } catch (Exception e) {
            return null;
        }
    }
}
