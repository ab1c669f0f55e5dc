/*
 * Sends three work-order requests as POST calls through one HttpRequestProxy. Each method copies
 * its inputs into a HashMap whose keys are the server's field names. It passes the endpoint from
 * HttpUrl and a Gson TypeToken, so the reply is parsed as a TwlResponse of the expected payload.
 * Results come back only through the caller's Callback.
 */
package com.evvatro.bapp.index.model

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.evvatro.bapp.base.HttpUrl
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
import com.evvatro.bapp.carcategorychoose.net.Callback
import com.evvatro.bapp.index.bean.IndexResultList
import com.evvatro.bapp.index.bean.IndexWorkOrder
import com.evvatro.bapp.index.bean.IndexWorkOrderReqParams
import com.evvatro.bapp.request.HttpRequestProxy
import com.evvatro.superapi.http.HttpRequest

class WorkorderModel(tag: String ): IWorkorderModel {

    /**
     * Built once per model from the constructor tag; every method dereferences it with !!, so a
     * null here throws on the next request.
     */
    private var http: HttpRequestProxy? = HttpRequestProxy(tag)


    override fun queryWorkOrderList(wkParams: IndexWorkOrderReqParams?, callback: Callback<IndexResultList>) {
        // When wkParams is null, the map still holds all twelve keys, each mapped to null, rather
        // than being empty.
        val map = HashMap<String, Any?>()
        map["queryDate"] = wkParams?.queryDate
        // The wire key is "isQueryAll" while the property is queryAll, so renaming the property
        // leaves the request field unchanged.
        map["isQueryAll"] = wkParams?.queryAll
        map["fuzzySearch"] = wkParams?.fuzzySearch
        map["remainingStore"] = wkParams?.remainingStore
        map["querySource"] = wkParams?.querySource
        map["serviceTags"] = wkParams?.serviceTags
        map["status"] = wkParams?.status
        map["balanceStatus"] = wkParams?.balanceStatus
        map["pageNo"] = wkParams?.pageNo
        map["pageSize"] = wkParams?.pageSize
        map["assistStatus"] = wkParams?.assistStatus
        map["storeSAUserIds"] = wkParams?.storeSAUserIds
        Log.d("--getList--", "-kiwi-getList---$map---")
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson can
        // build TwlResponse<IndexResultList> instead of a raw type.
        http!!.request(
            HttpRequest.POST, HttpUrl.INDEX_WORK_ORDER, map,
            object : TypeToken<TwlResponse<IndexResultList>>() {}.type, callback)
    }

    override fun changeServiceAssistant(workOrderId: String?, callback: Callback<Boolean>) {
         val map = HashMap<String, Any?>()
        map["workOrderId"] = workOrderId
        http!!.request(HttpRequest.POST, HttpUrl.INDEX_CHANGE_SERVICE_ASSISTANT, map,
            object : TypeToken<TwlResponse<Boolean>>() {}.type, callback)
    }

    /**
     * The nullable callback is handed to the proxy unchanged.
     */
    override fun getWorkOrderListByFuzzySearch(fuzzySearch: String?, pageNo: Int, pageSize: Int, source: Int, callback: Callback<List<IndexWorkOrder>>?) {

    val map = HashMap<String, Any?>()
        map["fuzzySearch"] = fuzzySearch
        map["pageNo"] = pageNo
        map["pageSize"] = pageSize
        map["source"] = source
        http!!.request(HttpRequest.POST, HttpUrl.INDEX_WORK_ORDER_SEARCH, map,
            object : TypeToken<TwlResponse<List<IndexWorkOrder>>>() {}.type, callback)
    }

}
