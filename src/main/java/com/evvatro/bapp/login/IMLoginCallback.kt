/*
 * Handles the result of an NIM SDK login: on success it stores the returned account and token
 * through SharedPreferencesUtils and then asks MixPushService to enable push, only logging that
 * call's outcome. On failure or exception it sends an error report through MobclickAgent, using
 * the Context given to the constructor.
 */
package com.evvatro.bapp.login

import android.content.Context
import android.util.Log

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.evvatro.bapp.util.SharedPreferencesUtils
import com.umeng.analytics.MobclickAgent

class IMLoginCallback : RequestCallback<LoginInfo> {
    val context:Context?

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Account and token are saved only when a LoginInfo is delivered, but push is enabled in every
     * success call, even when param is null.
     */
    override fun onSuccess(param: LoginInfo?) {
        if (param!=null){
            Log.e("--json---","--json---"+param.account)
            SharedPreferencesUtils.put("account",param.account)
            SharedPreferencesUtils.put("token",param.token)
        }
        NIMClient.getService(MixPushService::class.java).enable(true)
                .setCallback(object : RequestCallback<Void>{
                    override fun onSuccess(param: Void?) {
                        if (param!=null)
                            Log.d("NIMClientpush",param.toString())
                    }

                    override fun onFailed(code: Int) {
                        Log.d("NIMClientpushm",code.toString())
                    }

                    override fun onException(exception: Throwable) {
                        Log.d("NIMClientpushm",exception.message+"")
                    }

                })
    }

    /**
     * The numeric SDK error code is only embedded in the reported text; nothing else is done with
     * it.
     */
    override fun onFailed(code: Int) {
        reportErrorMsg("yunxin IM login faild , the error code = $code")
    }

    override fun onException(exception: Throwable?) {
        reportErrorMsg(exception)
    }

    /**
     * Reports are dropped silently when context is null.
     */
    private fun reportErrorMsg(msg: String) {
        if (context != null) {
            MobclickAgent.reportError(context, msg)
        }
    }

    private fun reportErrorMsg(exception: Throwable?) {
        if (context != null) {
            MobclickAgent.reportError(context, exception)
        }
    }

}
