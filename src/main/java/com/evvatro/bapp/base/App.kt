package com.evvatro.bapp.base

import android.app.Application
import com.tencent.wework.api.IWWAPI

/**
 * The app's Application: keeps the instance that the rest of the app reads.
 */
class App : Application() {
    // the WeCom API that the share calls use
    var iwwapi: IWWAPI? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A new start reads the stored server address again.
        HttpUrl.reload()
    }

    companion object {
        var instance: App? = null
    }
}
