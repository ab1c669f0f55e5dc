package com.evvatro.bapp.base

import android.app.Application

/**
 * The app's Application: keeps the instance that the rest of the app reads.
 */
class App : Application() {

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
