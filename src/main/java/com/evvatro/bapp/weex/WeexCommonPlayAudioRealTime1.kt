package com.evvatro.bapp.weex

import android.media.MediaPlayer

internal object WeexCommonPlayAudioRealTime1 : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        // Playback starts once prepared; buffering updates do not start it again
        mp?.start()
    }
}
