package com.evvatro.bapp.weex

import android.media.MediaPlayer
import android.util.Log

internal object BufferingLogListener : MediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        // Buffering only reports progress: playback starts once, when prepared, so a paused or
        // finished clip stays as it is.
        Log.d("---playAudioRealTime--", "---playAudioRealTime--" + percent)
    }
}
