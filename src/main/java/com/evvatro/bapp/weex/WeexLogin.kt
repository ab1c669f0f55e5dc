/*
 * A Weex module that lets JavaScript pages log the user in and out. loginSuccess stores the user's
 * phone, id, session id, store id and the whole user as JSON, opens the home scheme, starts the IM
 * session and binds a push alias. logout undoes these steps and opens the loginPassword Weex page
 * with its bars hidden.
 */
package com.evvatro.bapp.weex

import android.webkit.WebStorage

import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.evvatro.bapp.entity.CloseHomeEvent
import com.evvatro.bapp.entity.User
import com.evvatro.bapp.login.IMLoginCallback
import com.evvatro.bapp.util.SchemeJump
import com.evvatro.bapp.util.SharedPreferencesUtils
import com.evvatro.push.QccrPushManager
import com.evvatro.superapi.utils.SuperUtils
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.common.WXModule

import de.greenrobot.event.EventBus

class WeexLogin : WXModule() {
    @JSMethod
    fun loginSuccess(user: User){
        //登录成功
        SharedPreferencesUtils.put("login-phone", user.phone?:"")
        SuperUtils.setUserId(user.userId.toString())
        SuperUtils.setUSessionId(user.sessionId)//设置usessionId
        val value = Gson().toJson(user)
        SharedPreferencesUtils.put("USER", value)
        SharedPreferencesUtils.put("storeId", user.storeId)
        SchemeJump.jump(mWXSDKInstance.context, "qccrmerchant://home", "")
        imLogin(user)
        //推送绑定别名
        QccrPushManager.bindAlias(mWXSDKInstance.context, user.userId.toString())
    }

    @JSMethod
    fun logout() {
        // The push alias is unbound while the user is still stored, because unBindAlias looks that
        // user up to get the id.
        imLogout()
        unBindAlias()
        SuperUtils.setUserId("")
        SuperUtils.setUSessionId("")
        SuperUtils.removeUSessionIdCookie()
        SharedPreferencesUtils.put("USER", "")
        SharedPreferencesUtils.put("login-phone", "")
        EventBus.getDefault().post(CloseHomeEvent())
        // Clears all WebView storage so web pages keep nothing from the ended session.
        WebStorage.getInstance().deleteAllData()
        SchemeJump.jumpWeex(mWXSDKInstance.context, "loginPassword",
                hashMapOf<String, Any>("navigationBarHidden" to true,
                        "statusBarHidden" to true))

    }

    /**
     * The IM login is skipped with no error when accid or token is null.
     */
    fun imLogin(info: User) {
        //IM登录
        if ((info.accid != null) && (info.token != null)) {
            val account = info.accid
            val token = info.token

            val loginInfo = LoginInfo(account, token)
            NimUIKit.login(loginInfo, IMLoginCallback(mWXSDKInstance.context))
        }
    }

    fun imLogout() {
            NIMClient.getService(AuthService::class.java).logout()
            NimUIKit.logout()//登出
    }

    fun unBindAlias() {
        // If no user is found, no alias is unbound.
        SharedPreferencesUtils.getUser()?.let {
            QccrPushManager.unBindAlias(mWXSDKInstance.context, it.userId.toString(), true)
        }
    }
}
