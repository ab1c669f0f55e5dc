package com.evvatro.bapp.weex

import android.media.MediaPlayer
import android.util.Log

internal object WeexCommonPlayAudioRealTime2 : MediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        Log.d("---playAudioRealTime--", "---playAudioRealTime--" + percent)
        // Runs on every buffering update, so start is called repeatedly.
        mp?.start()
    }
}
