/*
 * Handles the result of an upload request. Hiding the loading view, the log line and the toast are
 * posted to common.mainHandler. The JS callback is invoked directly, on whichever thread delivers
 * the response.
 */
package com.evvatro.bapp.weex

import com.evvatro.bapp.util.ToastUtil
import com.evvatro.superapi.http.JsonCallback
import com.evvatro.superapi.log.Logger
import com.taobao.weex.bridge.JSCallback

class CustomerRecodeFinishCallback(private val common: WeexCommon, private val jsCallback: JSCallback?) : JsonCallback<ArrayList<String>>() {
    override fun onFailure(e: Exception) {
        common.mainHandler.post {
            common.hideLoading()
            common.printLog("资源上传失败")

        }
        Logger.e("updateImg", e)
    }

    override fun onResponse(stringTwlResponse: ArrayList<String>?) {
        common.mainHandler.post {
            common.hideLoading()
            stringTwlResponse.let {
                if (stringTwlResponse == null) {
                    ToastUtil.longToast(common.mWXSDKInstance.context,"资源上传错误，请检查手机时间!!")
                }
            }
        }
        // Maps the response to what JS receives: an empty list gives "", a non-empty list gives
        // its first element, so [a, b] gives a, and null stays null.
        val s = when {
            stringTwlResponse != null
                    && stringTwlResponse.isEmpty() -> ""
            stringTwlResponse != null -> stringTwlResponse[0]
            else -> null
        }
        // This runs for every response, including null, but never on failure, so JS gets no reply
        // when onFailure runs.
        jsCallback?.invoke(s)
    }
}
