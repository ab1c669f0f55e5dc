/*
 * Sends a UMeng analytics event with the user's phone number as its third argument.
 */
package com.evvatro.bapp.util

import android.content.Context
import android.util.Log

import com.umeng.analytics.MobclickAgent

/**
 * Reporter
 */
class Reporter {



    companion object {
        /**
         * 在UMeng上进行数据上报.
         * @param phone 用户登录手机号
         */
        fun report(context: Context?, key: String, phone: String = "") {
            var phoneNumber = phone
            // A null context drops the event without logging.
            if (context == null) {
                return
            }
            // An empty phone is replaced by the saved "login-phone" value, which itself defaults
            // to empty.
            if (phoneNumber.isEmpty()) {
                phoneNumber = SharedPreferencesUtils.get("login-phone", "")

            }
            Log.d("-Reporter-", "-Reporter-" + key + "-" + phoneNumber)
            MobclickAgent.onEvent(context, key, phoneNumber)
        }
    }

}
