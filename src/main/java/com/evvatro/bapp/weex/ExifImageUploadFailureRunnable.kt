/*
 * Main-thread step after a failed EXIF upload: hides loading, logs failure.
 */
package com.evvatro.bapp.weex

internal class ExifImageUploadFailureRunnable(private val callback: ExifImageUploadCallback) : Runnable {
    override fun run() {
        callback.common.hideLoading()
        callback.common.printLog("图片上传失败")
    }
}
