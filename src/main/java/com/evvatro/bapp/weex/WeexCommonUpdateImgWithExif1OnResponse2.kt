package com.evvatro.bapp.weex

import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
import com.evvatro.bapp.util.ToastUtil

internal class WeexCommonUpdateImgWithExif1OnResponse2(private val callback: WeexCommonUpdateImgWithExif1, private val stringTwlResponse: TwlResponse<*>?) : Runnable {

    override fun run() {

        val callback1 = callback
        callback1.common.hideLoading()

        // Only code -200 shows a toast; loading is hidden for any response, including null.
        if (stringTwlResponse != null && stringTwlResponse.code == -200) {
            ToastUtil.longToast(callback.common.mWXSDKInstance.context, "图片上传错误，请检查手机时间!!")
        }
    }
}
