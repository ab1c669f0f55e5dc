/*
 * Receives igexin pass-through messages, decodes each JSON payload into a PushBean, plays a sound
 * when required and then shows it through PushHelper; the other callbacks are empty except
 * client-id logging.
 */
package com.evvatro.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class QccrDsIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Bytes are decoded with the platform default charset, and an empty result is dropped.
            String data = new String(payload);
            if (TextUtils.isEmpty(data)){
                return;
            }
            Gson gson = new Gson();
            // Malformed JSON makes fromJson throw, and nothing here catches it; unknown keys are
            // ignored and missing ones keep their defaults.
            PushBean bean = gson.fromJson(data, PushBean.class);
            if (bean != null) {
                // Three fixed titles always play a sound regardless of the voiceNotice flag; any
                // other title sounds only when voiceNotice is true.
                if ("用户取消预约".equals(bean.getTitle()) || "用户更新预约".equals(bean.getTitle()) || "预约成功通知".equals(bean.getTitle())){
                    SoundUtil.getInstance(context.getApplicationContext()).playSound(bean.getTitle(),bean.getVoiceNoticeType());
                }else {
                    if (bean.isVoiceNotice()) {
                        SoundUtil.getInstance(context.getApplicationContext()).playSound(bean.getTitle(),bean.getVoiceNoticeType());
                    }
                }
                // The notification is shown whether or not a sound played.
                PushHelper.show(context, bean);
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Logs the client id only; it is not stored.
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
