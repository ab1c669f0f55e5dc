package com.evvatro.bapp.weex

internal class WeexCommonUpdateImg1OnFailure2(private val callback: WeexCommonUpdateImg1) : Runnable {
    /**
     * Runs on the main handler after the upload's files are deleted.
     */
    override fun run() {
        val callback1 = callback
        callback1.common.hideLoading()
        callback.common.printLog("图片上传失败")
    }
}
