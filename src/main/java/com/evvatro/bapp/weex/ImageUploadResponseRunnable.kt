/*
 * Main-thread step after a plain upload answers: hides loading for any response, including null.
 */
package com.evvatro.bapp.weex

import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
import com.evvatro.bapp.util.ToastUtil

internal class ImageUploadResponseRunnable(private val callback: ImageUploadCallback, private val stringTwlResponse: TwlResponse<*>?) : Runnable {

    override fun run() {

        callback.common.hideLoading()

        // Only code -200 shows a long toast asking the user to check the phone's time.
        if (stringTwlResponse != null && stringTwlResponse.code == -200) {
            ToastUtil.longToast(callback.common.mWXSDKInstance.context, "图片上传错误，请检查手机时间!!")
        }
    }
}
