package com.evvatro.bapp.base

import android.app.Application
import com.evvatro.bapp.BuildConfig
import com.evvatro.bapp.R
import com.evvatro.bapp.audio.WeexAudioView
import com.evvatro.bapp.util.Constants
import com.evvatro.bapp.util.SharedPreferencesUtils
import com.evvatro.bapp.view.main.MainActivity
import com.evvatro.bapp.weex.QccrCarModule
import com.evvatro.bapp.weex.QccrRichText
import com.evvatro.bapp.weex.WXRichText
import com.evvatro.bapp.weex.WeexCommon
import com.evvatro.bapp.weex.WeexLogin
import com.evvatro.bapp.weex.component.WxSignaturePad
import com.evvatro.push.QccrDsIntentService
import com.evvatro.push.QccrDsPushService
import com.evvatro.push.QccrIMInitializer
import com.evvatro.push.QccrPushManager
import com.igexin.sdk.PushManager
import com.liulishuo.filedownloader.FileDownloader
import com.lordera.weex.InitWeex
import com.lordera.weex.util.RegisterUtil
import com.netease.nim.uikit.bean.IMInitOptions
import com.netease.nimlib.sdk.auth.LoginInfo
import com.taobao.weex.WXSDKEngine
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import com.umeng.commonsdk.UMConfigure

/**
 * The app's Application: keeps the instance that the rest of the app reads, and starts the SDKs.
 */
class App : Application() {
    // the WeCom API that the share calls use
    var iwwapi: IWWAPI? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A new start reads the stored server address again.
        HttpUrl.reload()
        iwwapi = WWAPIFactory.createWWAPI(this)
        iwwapi?.registerApp(Constants.SCHEMA)
        // Pages open by their full address (HttpUrl.getWeexUrl), so the base URL is the build's.
        InitWeex.init(this, BuildConfig.DEBUG, BuildConfig.DEFAULT_URL)
        InitWeex.userCache(true)
        RegisterUtil.registerApplicationOptions(this)
        // The app's own modules and components, under their class names.
        WXSDKEngine.registerModule("WeexCommon", WeexCommon::class.java)
        WXSDKEngine.registerModule("WeexLogin", WeexLogin::class.java)
        WXSDKEngine.registerModule("QccrCarModule", QccrCarModule::class.java)
        WXSDKEngine.registerComponent("WxSignaturePad", WxSignaturePad::class.java)
        WXSDKEngine.registerComponent("WeexAudioView", WeexAudioView::class.java)
        WXSDKEngine.registerComponent("QccrRichText", QccrRichText::class.java)
        WXSDKEngine.registerComponent("WXRichText", WXRichText::class.java)
        FileDownloader.setup(this)
        UMConfigure.init(this, Constants.UMENG_APPKEY, Constants.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null)
        // IM: the stored login signs in again; a notification opens the home page.
        val user = SharedPreferencesUtils.getUser()
        val loginInfo = if (user.accid != null && user.token != null) LoginInfo(user.accid, user.token) else null
        val imInitOptions = IMInitOptions(MainActivity::class.java, R.mipmap.ic_launcher)
        QccrIMInitializer.config(this, loginInfo, imInitOptions)
        QccrIMInitializer.init(this, loginInfo, imInitOptions)
        if (QccrPushManager.shouldInit(this)) {
            PushManager.getInstance().initialize(this, QccrDsPushService::class.java)
            PushManager.getInstance().registerPushIntentService(this, QccrDsIntentService::class.java)
        }
    }

    companion object {
        var instance: App? = null
    }
}
