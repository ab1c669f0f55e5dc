/*
 * When playback completes, sets "status" to "stop" in the shared argument map and sends that map
 * to the JavaScript callback, if there is one.
 */
package com.evvatro.bapp.weex

import android.media.MediaPlayer
import com.taobao.weex.bridge.JSCallback

internal class StopOnCompletionListener(private val arg: HashMap<String, Any>, private val jsCallback: JSCallback?) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        arg.put("status", "stop")
        jsCallback?.invoke(arg)
    }
}
