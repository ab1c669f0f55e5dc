/*
 * Holds one app's statistic count, keyed by its resource code.
 */
package com.evvatro.bapp.index.bean

class AppModelCount {
    /**
     * 应用code
     */
    var resourceKey: String = ""

    /**
     * 小的数字，及某个应用的数字
     */
    var statisticNum: Int = 0
}
