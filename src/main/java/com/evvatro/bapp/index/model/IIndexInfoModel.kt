/*
 * Declares the home-screen requests; each hands its result to a Callback typed to the expected
 * payload instead of returning a value. checkUpdateAction has no matching success callback in
 * IIndexInfoView.
 */
package com.evvatro.bapp.index.model

import com.evvatro.bapp.carcategorychoose.net.Callback
import com.evvatro.bapp.index.bean.AppModelCount
import com.evvatro.bapp.index.bean.IndexApp
import com.evvatro.bapp.index.bean.IndexAppGroup
import com.evvatro.bapp.index.bean.IndexServiceTag
import com.evvatro.bapp.index.bean.IndexStoreSA
import com.evvatro.bapp.index.bean.IndexWorkOrderCount
import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams
import com.evvatro.bapp.index.bean.StoreInfo
import com.evvatro.bapp.index.bean.UpdateVersion

interface IIndexInfoModel {

    fun queryAllTagOnServiceTag(callback: Callback<List<IndexServiceTag>>)

    /**
     * sysName is nullable here, but IndexInfoModel asserts it is non-null, so callers must pass a
     * value.
     */
    fun getApp(sysName: String?, callBack: Callback<List<IndexApp>>)

    fun getAllApp(industryType: Int, callBack: Callback<List<IndexAppGroup>>)

    fun getStoreSAList(callBack: Callback<List<IndexStoreSA>>)

    fun getUserAppPermissionMenus(callBack: Callback<String>)

    fun queryWorkOrderPageCount(callBack: Callback<List<AppModelCount>>)

    /**
     * Every filter and paging field of params is copied into the request, even though only counts
     * come back.
     */
    fun queryWorkOrderTabPageCount(params: IndexWorkOrderReqParams, callBack: Callback<IndexWorkOrderCount>)

    fun getNewMessageNum(userId:String, callBack: Callback<Int>)

    fun getCurrentLoginStoreInfo(callBack: Callback<StoreInfo>)

    fun checkUpdateAction(versionName:String,callBack: Callback<UpdateVersion>)

}
