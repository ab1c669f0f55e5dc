/*
 * Declares the work-order list, fuzzy-search and service-assistant requests; overrides inherit
 * source's default of 1.
 */
package com.evvatro.bapp.index.presenter

import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams

interface IWorkorderPresenter {


    fun queryWorkOrderList(params: IndexWorkOrderReqParams?)

    fun changeServiceAssistant(workOrderId: String?)

    /**
     * 模糊搜索接口
     */
    fun getWorkOrderListByFuzzySearch(fuzzySearch: String?, pageNo: Int, pageSize: Int, source: Int = 1)
}
