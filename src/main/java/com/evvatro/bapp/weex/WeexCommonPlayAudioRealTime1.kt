package com.evvatro.bapp.weex

import android.media.MediaPlayer

internal object WeexCommonPlayAudioRealTime1 : MediaPlayer.OnPreparedListener {
    /**
     * Left empty so that preparing alone never starts playback.
     */
    override fun onPrepared(mp: MediaPlayer?) {
        // Playback is started from the buffering update listener
    }
}
