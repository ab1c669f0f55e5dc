/*
 * Log a value's toString at debug or error level, tagged with the receiver type's simple name.
 */
package com.evvatro.bapp.util

import android.util.Log

/**
 * 内联函数
 */

inline fun <reified T> T.debug(log: Any) {
    Log.d(T::class.simpleName, log.toString())
}

inline fun <reified T> T.error(log: Any) {
    Log.e(T::class.simpleName, log.toString())
}
