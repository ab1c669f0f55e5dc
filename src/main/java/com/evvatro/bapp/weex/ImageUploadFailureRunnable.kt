/*
 * Main-thread step after a failed plain upload: hides loading, logs failure.
 */
package com.evvatro.bapp.weex

internal class ImageUploadFailureRunnable(private val callback: ImageUploadCallback) : Runnable {
    override fun run() {
        callback.common.hideLoading()
        callback.common.printLog("图片上传失败")
    }
}
