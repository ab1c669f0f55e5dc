/*
 * Holds three work-order tab counters, each starting at zero.
 */
package com.evvatro.bapp.index.bean

class IndexWorkOrderCount {
    /**
     * 服务中
     */
    var inServiceCount: Int = 0
    /**
     * 已完工
     */
    var completedCount: Int = 0
    /**
     * 今日进站
     */
    var todayComingCount: Int = 0
}
