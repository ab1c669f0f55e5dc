/*
 * Declares work-order requests whose results come back through a Callback; each one matches a
 * success and failure pair in IWorkorderView.
 */
package com.evvatro.bapp.index.model

import com.evvatro.bapp.carcategorychoose.net.Callback
import com.evvatro.bapp.index.bean.IndexResultList
import com.evvatro.bapp.index.bean.IndexWorkOrder
import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams

interface IWorkorderModel {


    fun queryWorkOrderList(params: IndexWorkOrderReqParams?, callBack: Callback<IndexResultList>)

    /**
     * 修改服务顾问
     */
    fun changeServiceAssistant(workOrderId: String?, callBack: Callback<Boolean>)

    /**
     * source defaults to 1 when omitted, and callback is nullable, so a caller may pass no
     * receiver.
     */
    fun getWorkOrderListByFuzzySearch(fuzzySearch: String?, pageNo: Int, pageSize: Int, source: Int = 1, callback: Callback<List<IndexWorkOrder>>?)

}
