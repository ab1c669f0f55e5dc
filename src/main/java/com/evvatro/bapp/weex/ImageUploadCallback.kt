/*
 * Handles the result of a plain picture upload. Either way it deletes the local files and posts a
 * main-thread runnable that hides loading. On code 0 it passes the returned addresses to the
 * stored choose callback, if one is set.
 */
package com.evvatro.bapp.weex

import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
import com.evvatro.bapp.util.BitmapUtil
import com.evvatro.superapi.http.JsonCallback
import com.evvatro.superapi.log.Logger
import java.io.File

/**
 * 图片上传
 */
class ImageUploadCallback(val common: WeexCommon, private val pictures: ArrayList<File>) : JsonCallback<TwlResponse<java.util.ArrayList<String>>>() {

    override fun onFailure(e: Exception?) {
        for (file in pictures) {
            BitmapUtil.deleteFile(file.absolutePath)
        }
        common.mainHandler.post(ImageUploadFailureRunnable(this))

        Logger.e("updateImg", e!!)
    }

    override fun onResponse(stringTwlResponse: TwlResponse<java.util.ArrayList<String>>?) {
        for (file in pictures) {
            BitmapUtil.deleteFile(file.absolutePath)
        }
        common.mainHandler.post(ImageUploadResponseRunnable(this, stringTwlResponse))

        if (stringTwlResponse != null && stringTwlResponse.code == 0) {
            val info = stringTwlResponse.info
            // isMultImages picks the shape of the result: the whole list, or only its first entry
            // ("" when the list is empty).
            if (common.isMultImages) {
                common.mChooseCallback?.invoke(info)
            } else {
                val url = if (info.isEmpty()) "" else info[0]
                common.mChooseCallback?.invoke(url)
            }
        }
    }
}
