/*
 * Callbacks a home-screen view implements to receive request results: service tags, store SA
 * lists, permission menus, app lists, work-order counts, the new-message count and the current
 * login store info, plus a logout action. Every success callback takes nullable data, so
 * implementations must handle null. Only the two app-list requests have failure callbacks, and
 * each carries a non-null message.
 */
package com.evvatro.bapp.index.iview

import com.evvatro.bapp.index.bean.AppModelCount
import com.evvatro.bapp.index.bean.IndexApp
import com.evvatro.bapp.index.bean.IndexAppGroup
import com.evvatro.bapp.index.bean.IndexServiceTag
import com.evvatro.bapp.index.bean.IndexStoreSA
import com.evvatro.bapp.index.bean.IndexWorkOrderCount
import com.evvatro.bapp.index.bean.StoreInfo

interface IIndexInfoView {

    fun onServiceTagSuccess(resultList: List<IndexServiceTag>?)

    fun onStoreSASuccess(resultList: List<IndexStoreSA>?)

    fun logout()

    fun onUserAppPermissionSuccess(resultStr:String?)

    fun onAllAppSuccess(list: List<IndexAppGroup>?)

    fun onAllAppFailed(msg:String)

    fun onMyAppSuccess(list: List<IndexApp>?)
    fun onMyAppFailed(msg:String)

    fun onWorkOrderPageTabCountSuccess(count: IndexWorkOrderCount?)
    fun onWorkOrderPageCountSuccess(result: List<AppModelCount>?)

    fun onNewMessageNumSuccess(count:Int?)

    fun onLoginStoreInfoSuccess(storeInfo: StoreInfo?)
}
