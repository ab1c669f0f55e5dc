/*
 * Pairs success and failure callbacks for three work-order operations: listing, changing the
 * service assistant and fuzzy search. Every failure message here is nullable.
 */
package com.evvatro.bapp.index.iview

import com.evvatro.bapp.index.bean.IndexResultList
import com.evvatro.bapp.index.bean.IndexWorkOrder

interface IWorkorderView {

    fun onWorkOrderListSuccess(list: IndexResultList?)
    fun onWorkOrderListFailed(msg: String?)

    fun onChangeServiceAssistantSuccess(msg: Boolean?)
    fun onChangeServiceAssistantFailed(msg: String?)

    fun onSearchWorkOrderListSuccess(list: List<IndexWorkOrder>?)
    fun onSearchWorkOrderListFailed(msg: String?)

}
