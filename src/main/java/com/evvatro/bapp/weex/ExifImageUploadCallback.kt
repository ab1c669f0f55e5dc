/*
 * Handles the result of uploading pictures that carry EXIF fields. On both failure and response it
 * first deletes the local picture files, then posts a main-thread runnable that hides the loading
 * indicator. On a success response it writes the first returned address into the EXIF map under
 * "src" and passes that same map on.
 */
package com.evvatro.bapp.weex

import android.text.TextUtils
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
import com.evvatro.bapp.util.BitmapUtil
import com.evvatro.superapi.http.JsonCallback
import com.evvatro.superapi.log.Logger
import java.io.File

/**
 * 图片上传
 */
class ExifImageUploadCallback(val common: WeexCommon, private val pictures: ArrayList<File>, private val exifInfo: HashMap<String, String>) : JsonCallback<TwlResponse<List<String>>>() {

    override fun onFailure(e: Exception?) {
        for (file in pictures) {
            BitmapUtil.deleteFile(file.absolutePath)
        }
        common.mainHandler.post(ExifImageUploadFailureRunnable(this))

        Logger.e("updateImg", e!!)
    }

    override fun onResponse(stringTwlResponse: TwlResponse<List<String>>?) {
        for (file in pictures) {
            BitmapUtil.deleteFile(file.absolutePath)
        }
        common.mainHandler.post(ExifImageUploadResponseRunnable(this, stringTwlResponse))

        // Only code 0 counts as success; any other code delivers nothing to the caller, and -200
        // is handled by the posted runnable.
        if (stringTwlResponse != null && stringTwlResponse.code == 0) {
            val info = stringTwlResponse.info
            if (info != null) {
                // For example, info ["a.jpg", "b.jpg"] gives "a.jpg", while an empty list or a
                // blank first entry gives "".
                val url = if(!info.isEmpty() && !TextUtils.isEmpty(info[0])) info[0] else ""
                exifInfo["src"] = url
                // With no stored callback, the result goes out as the global event
                // chooseImageWithExifSuccess instead (as WeexCommon.updateImgWithExif did).
                if (common.mChooseCallback != null) {
                    common.mChooseCallback?.invoke(exifInfo)
                } else {
                    common.mWXSDKInstance?.fireGlobalEventCallback("chooseImageWithExifSuccess", exifInfo)
                }
            }
        }
    }
}
