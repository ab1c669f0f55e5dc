/*
 * Wraps a read-only work-order list that defaults to null, so readers must null-check it.
 */
package com.evvatro.bapp.index.bean

class IndexResultList {

    /**
     * 工单列表数据
     */
    val resultList: List<IndexWorkOrder>? = null

}
