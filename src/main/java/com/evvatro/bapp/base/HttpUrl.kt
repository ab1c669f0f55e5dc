/*
 * Builds every server address the app uses from one base URL. HTTP_URL resolves the base lazily:
 * it takes the stored address if okhttp3 parses it, else the online address from resources. It
 * ensures a trailing slash and caches the result in current until reload() clears it. App calls
 * reload() at start-up, so a newly stored address takes effect on the next start. The page, upload
 * and superapi getters are computed properties, so each read joins its path to the cached base and
 * follows it after a reload.
 */
package com.evvatro.bapp.base

import com.evvatro.bapp.R
import com.evvatro.bapp.util.SharedPreferencesUtils

/**
 * The server addresses: the current server (the one DomainActivity stored under HTTPURL, else the
 * built-in online one), the built-in choices from res/values/servers.xml, and the paths on it.
 */
object HttpUrl {
    /** Preference key of the server address that DomainActivity stores. */
    val HTTPURL = "HTTPURL"

    /**
     * The resolved base with its trailing slash; null means it is resolved again on the next read
     * of HTTP_URL.
     */
    private var current: String? = null

    /** Read once a start; a stored address that is no http(s) URL with a host counts as none. */
    val HTTP_URL: String
        get() = current ?: (SharedPreferencesUtils[HTTPURL].takeIf { okhttp3.HttpUrl.parse(it) != null }
            ?: HTTP_URL_ONLINE).let { if (it.endsWith("/")) it else "$it/" }.also { current = it }

    fun reload() {
        current = null
    }

    /**
     * Depends on App.onCreate having set App.instance; reading any resource-backed value before
     * then fails on the non-null assertion.
     */
    private fun res(id: Int): String = App.instance!!.getString(id)

    /**
     * The built-in choices are looked up from string resources on every access and are not cached.
     */
    val HTTP_URL_ONLINE get() = res(R.string.http_url_online)
    val HTTP_URL_TEST_TURNK get() = res(R.string.http_url_test_turnk)
    val HTTP_URL_TEST_RC get() = res(R.string.http_url_test_rc)
    val HTTP_URL_TEST_TEST get() = res(R.string.http_url_test_test)
    val HTTP_URL_TEST_BGROUP get() = res(R.string.http_url_test_bgroup)
    val HTTP_URL_TEST_QGROUP get() = res(R.string.http_url_test_qgroup)
    val HTTP_URL_TEST_DEV get() = res(R.string.http_url_test_dev)
    val HTTP_URL_TEST_IM get() = res(R.string.http_url_test_im)

    fun getWeexUrl(jsPath: String) = HTTP_URL + "digitalstore/weex/" + jsPath
    fun getH5Url(path: String) = HTTP_URL + "h5/" + path
    fun getCH5Url(path: String) = HTTP_URL + "ch5/" + path
    fun getDatabaseUrl() = HTTP_URL
    /** The upload host's addresses, on the current server. */
    fun getUploadUrl(path: String) = HTTP_URL + "upload/" + path

    /**
     * Every endpoint below sits under superapi/ on the current base and is rebuilt on each read.
     */
    private fun api(path: String) = HTTP_URL + "superapi/" + path

    val INDEX_SERVICE_TAG get() = api("workorder/b/queryAllTagOnServiceTag")
    val INDEX_MY_APP get() = api("app/b/getMyApp")
    val INDEX_ALL_APP get() = api("app/b/getAllApp")
    val INDEX_STORE_SA get() = api("store/b/getStoreSAList")
    val INDEX_USER_PERMISSION get() = api("user/b/getUserAppPermissionMenus")
    val INDEX_WORK_ORDER_PAGE_COUNT get() = api("workorder/b/queryWorkOrderPageCount")
    val INDEX_WORK_ORDER_COUNT get() = api("workorder/b/queryWorkOrderTabPageCount")
    val INDEX_WORK_ORDER get() = api("workorder/b/queryWorkOrderList")
    val INDEX_CHANGE_SERVICE_ASSISTANT get() = api("workorder/b/changeServiceAssistant")
    val INDEX_WORK_ORDER_SEARCH get() = api("workorder/b/getWorkOrderListByFuzzySearch")
    val GET_CURRENT_STORE_INFO get() = api("store/b/getCurrentLoginStoreInfo")
    val CHECK_UPDATE_VERSION get() = api("app/b/checkUpdateVersion")
    val MESSAGE_NEW_MESSAGE get() = api("messageprod/b/getNewMessageNum")
    val MESSAGE_GROUP get() = api("messageprod/b/getMessageGroup")
    val MESSAGE_LIST get() = api("messageprod/b/getMessageByGroup")
    val IM_INFO get() = api("im/b/getIMInfo")
    val USER_NEAR_APPOINTMENT get() = api("appointment/b/getUserNearAppointmentByUserId")
    val GET_ALL_CAR_BRAND_SORT get() = api("car/b/getAllCarBrandSort")
    val GET_HOT_CAR_BRAND get() = api("car/b/getHotCarBrand")
    val GET_CAR_SERIES_BY_BRAND_ID get() = api("car/b/getSubCategoryListByParentId")
    val CATEGORY_SEARCH get() = api("car/b/searchCarSeries")
    val GET_CAR_NEW_SERIES_BY_BRAND_ID get() = api("car/b/getNewCategoryListByParentId")
    val GET_VIN_RECOGNIZE get() = api("car/b/vinRecognize")
    val AUDIO_2_TEXT get() = api("audio/b/audio2Text")
    val BAOYANG_UPKEEPPERIOD get() = api("maintain/b/getUpkeepPeriod")
    val UPLOAD_RESCUE_EMPLOYEE_POSITION get() = api("rescue/b/uploadEmployeePosition")
}
