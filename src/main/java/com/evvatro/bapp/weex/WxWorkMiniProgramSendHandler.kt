/*
 * Receives the reply to a mini program sent through the wework API. Only for simple reply
 * messages, it shows the error code and message in a long toast. The task's Weex context must be
 * an Activity.
 */
package com.evvatro.bapp.weex

import android.app.Activity
import android.widget.Toast
import com.tencent.wework.api.IWWAPIEventHandler
import com.tencent.wework.api.model.BaseMessage
import com.tencent.wework.api.model.WWSimpleRespMessage

/**
 * 发小程序的回调
 */
internal class WxWorkMiniProgramSendHandler(private val task: WxWorkMiniProgramShareTask)
    : IWWAPIEventHandler {
    override fun handleResp(resp: BaseMessage?) {
        if (resp is WWSimpleRespMessage) {
            val activity = task.common.mWXSDKInstance.context as Activity
            Toast.makeText(activity, "发小程序," + resp.errCode + "," + resp.errMsg, Toast.LENGTH_LONG).show()
        }
    }
}
