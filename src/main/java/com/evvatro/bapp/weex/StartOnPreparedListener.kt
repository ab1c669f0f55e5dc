package com.evvatro.bapp.weex

import android.media.MediaPlayer

internal object StartOnPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        // Playback starts once prepared; buffering updates do not start it again
        mp?.start()
    }
}
