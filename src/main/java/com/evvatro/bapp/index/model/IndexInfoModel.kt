/*
 * Implements the home-screen requests by sending each one as a POST through a single
 * HttpRequestProxy built from the constructor's tag. Every method takes the same steps: it picks
 * an endpoint constant from HttpUrl, optionally builds a parameter map, builds a Gson TypeToken of
 * TwlResponse wrapping the expected payload, and hands all of it, with the caller's callback, to
 * the proxy. The model keeps no state besides the proxy and never calls the callback itself, so
 * parsing, error handling and dispatch are left to the proxy.
 */
package com.evvatro.bapp.index.model

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.evvatro.bapp.base.HttpUrl
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse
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
import com.evvatro.bapp.request.HttpRequestProxy
import com.evvatro.superapi.http.HttpRequest

/**
 * tag is passed only to the proxy and is not kept as a property.
 */
class IndexInfoModel(tag: String?) : IIndexInfoModel {

    private val http: HttpRequestProxy = HttpRequestProxy(tag)

    override fun queryAllTagOnServiceTag(callback: Callback<List<IndexServiceTag>>) {
        val url = HttpUrl.INDEX_SERVICE_TAG
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise lose, so the reply can be parsed into a list of IndexServiceTag.
        val type = object : TypeToken<TwlResponse<List<IndexServiceTag>>>() {}.type
        // Passing null params sends no body fields.
        http.request(HttpRequest.POST, url, null, type, callback)
    }

    override fun getApp(sysName: String?, callback: Callback<List<IndexApp>>) {
        val url = HttpUrl.INDEX_MY_APP
        val params = HashMap<String, Any?>()
        // The !! throws a NullPointerException when sysName is null, before any request is made.
        params["sysName"] = sysName!!
        val type = object : TypeToken<TwlResponse<List<IndexApp>>>() {}.type
        http.request(HttpRequest.POST, url, params, type, callback)
    }

    override fun getAllApp(industryType: Int, callback: Callback<List<IndexAppGroup>>) {
        val url = HttpUrl.INDEX_ALL_APP
        val params = HashMap<String, Any?>()
        // sysName is fixed here rather than taken from a caller, unlike getApp.
        params["sysName"] = "digitalstore"
        // The Int is sent as a string, so an industryType of 3 goes out as "3".
        params["industryType"] = industryType.toString()
        val type = object : TypeToken<TwlResponse<List<IndexAppGroup>>>() {}.type
        http.request(HttpRequest.POST, url, params, type, callback)
    }

    override fun getStoreSAList(callback: Callback<List<IndexStoreSA>>) {
        val url = HttpUrl.INDEX_STORE_SA
        val type = object : TypeToken<TwlResponse<List<IndexStoreSA>>>() {}.type
        http.request(HttpRequest.POST, url, null, type, callback)
    }

    override fun getUserAppPermissionMenus(callback: Callback<String>) {
        val url = HttpUrl.INDEX_USER_PERMISSION
        val type = object : TypeToken<TwlResponse<String>>() {}.type
        http.request(HttpRequest.POST, url, null, type, callback)
    }

    override fun queryWorkOrderPageCount(callback: Callback<List<AppModelCount>>) {
        val url = HttpUrl.INDEX_WORK_ORDER_PAGE_COUNT
        val type = object : TypeToken<TwlResponse<List<AppModelCount>>>() {}.type
        http.request(HttpRequest.POST, url, null, type, callback)
    }

    override fun queryWorkOrderTabPageCount(wkParams: IndexWorkOrderReqParams, callback: Callback<IndexWorkOrderCount>) {
        val url = HttpUrl.INDEX_WORK_ORDER_COUNT
        val params = HashMap<String, Any?>()
        // Fields are copied one by one, so a new field added to IndexWorkOrderReqParams is not
        // sent until a line is added here; null fields still go into the map as null values.
        params["queryDate"] = wkParams.queryDate
        // The request key is isQueryAll while the source property is queryAll, so a rename must
        // keep both sides in step.
        params["isQueryAll"] = wkParams.queryAll
        params["fuzzySearch"] = wkParams.fuzzySearch
        params["remainingStore"] = wkParams.remainingStore
        params["querySource"] = wkParams.querySource
        params["serviceTags"] = wkParams.serviceTags
        params["status"] = wkParams.status
        params["balanceStatus"] = wkParams.balanceStatus
        params["pageNo"] = wkParams.pageNo
        params["pageSize"] = wkParams.pageSize
        params["assistStatus"] = wkParams.assistStatus
        params["storeSAUserIds"] = wkParams.storeSAUserIds
        // Logs the whole parameter map through its toString before sending.
        Log.d("--getCount--","-cocoa-getCount---$params---")
        val type = object : TypeToken<TwlResponse<IndexWorkOrderCount>>() {}.type
        http.request(HttpRequest.POST, url, params, type, callback)
    }

    override fun getNewMessageNum(userId: String, callback: Callback<Int>) {
        val url = HttpUrl.MESSAGE_NEW_MESSAGE
        val params = HashMap<String, Any?>()
        // userId is non-null in this signature, so the map never holds null for it.
        params["userId"] = userId
        val type = object : TypeToken<TwlResponse<Int>>() {}.type
        http.request(HttpRequest.POST, url, params, type, callback)
    }

    override fun getCurrentLoginStoreInfo(callback: Callback<StoreInfo>) {
        val url = HttpUrl.GET_CURRENT_STORE_INFO
        val type = object : TypeToken<TwlResponse<StoreInfo>>() {}.type
        // Passes an empty map where the other parameterless methods pass null.
        val params = HashMap<String, Any?>()
        http.request(HttpRequest.POST, url, params, type, callback)
    }

    override fun checkUpdateAction(versionName: String, callback: Callback<UpdateVersion>) {
        val url = HttpUrl.CHECK_UPDATE_VERSION
        val params = HashMap<String, Any?>()
        // The caller's versionName is sent under the key version.
        params["version"] = versionName
        val type = object : TypeToken<TwlResponse<UpdateVersion>>() {}.type
        http.request(HttpRequest.POST, url, params, type, callback)
    }
}
