/*
 * Downloads the image named by the first task parameter with Picasso in the background and
 * compresses it through compressAndGenImage. On the main thread it stores the bytes as the mini
 * program's HD image and sends the message. If loading throws an IOException, the result is null
 * and nothing is sent.
 */
package com.evvatro.bapp.weex

import android.content.ContentValues
import android.os.AsyncTask
import android.util.Log
import com.evvatro.bapp.base.App
import com.squareup.picasso.Picasso
import com.tencent.wework.api.model.WWMediaMiniProgram
import java.io.IOException

/**
 * 分享到企业微信
 */
class WxWorkMiniProgramShareTask(val common: WeexCommon, private val miniProgram: WWMediaMiniProgram) : AsyncTask<String, Void, ByteArray>() {

    override fun doInBackground(vararg params: String): ByteArray? {
        var bytes: ByteArray? = null
        try {
            val bitmap = Picasso.get().load(params[0]).get()
            bytes = common.compressAndGenImage(bitmap, 32768)
        } catch (e: IOException) {
            Log.e(ContentValues.TAG, e.message!!)
        }

        return bytes
    }

    override fun onPostExecute(thumb: ByteArray?) {
        if (thumb != null) {
            miniProgram.hdImageData = thumb
            App.instance!!.iwwapi!!.sendMessage(miniProgram, WxWorkMiniProgramSendHandler(this))
        }
    }
}
