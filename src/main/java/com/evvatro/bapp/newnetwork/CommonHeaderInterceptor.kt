/*
 * Rewrites every outgoing request into a signed form before it is sent. The query parameters are
 * gathered into a JSON "data" value. That value is merged with fixed values taken once at
 * construction and with per-request values such as the timestamp. The sign is computed from a
 * sorted concatenation of that map. POST requests get a form body, and other methods get a rebuilt
 * query string. Both also get device and channel headers.
 */
package com.evvatro.bapp.newnetwork

import android.text.TextUtils

import com.evvatro.superapi.interceptors.HeaderInterceptor
import com.evvatro.superapi.log.Logger
import com.evvatro.superapi.utils.SuperUtils

import java.net.URLEncoder
import java.util.Collections

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class CommonHeaderInterceptor : Interceptor {
    private val TAG = "HeaderInterceptor"

    private val METHOD_GET = "GET"
    private val METHOD_POST = "POST"

    private val VERSION = "version"
    private val APPKEY = "appkey"
    private val USER_AGENT = "user-agent"
    private val DEV_ID = "dev-id"
    private val NET = "net"
    private val CHANNEL = "channel"
    private val POS = "pos"
    private val AREA_ID = "area-id"
    private val AWAKECHANNEL = "awake-channel"
    private val IMEI = "imei"
    private val SOURCE = "source"

    private val CALLBACK = "callback"

    private val TIMESTAMP = "timestamp"
    private val DATA = "data"
    private val SIGN = "sign"
    private val SESSION_ID = "session-id"
    val U_SESSION_ID = "u-session-id"

    val UTF_8 = "UTF-8"

    val FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8")

    /**
     * Holds values fixed for the interceptor's lifetime; it is only read afterwards, because
     * buildHeaderMap copies it for each request.
     */
    private val sMap = HashMap<String, String>()

    init {
        sMap[VERSION] = "2.0"
        sMap[APPKEY] = SuperUtils.getAppkey()
        sMap[SOURCE] = "1"
        sMap[USER_AGENT] = SuperUtils.getUserAgent()
        sMap[CHANNEL] = SuperUtils.getChannel()
        sMap[AWAKECHANNEL] = SuperUtils.getAwakeChannel()
        sMap[IMEI] = SuperUtils.getIMEI()
        sMap[SESSION_ID] = SuperUtils.getSessionId()
        // Because it is empty, contactInput skips this entry, so it never reaches the sign input.
        sMap[CALLBACK] = ""
    }

    /**
     * Query parameters become the JSON data field, and any body the caller set is replaced by the
     * signed form body; the method is forced to POST.
     */
    private fun processPost(chain: Interceptor.Chain): Request {
        var body: RequestBody?
        var url: HttpUrl
        body = chain.request().body()
        url = chain.request().url()
        val jsonObject = JSONObject()
        // With no query parameters the range 0..-1 is empty, so data becomes "{}".
        for (i in 0..(url.querySize() - 1)) {
            try {
                // For a repeated parameter name, put overwrites the earlier value, so the last
                // occurrence wins.
                jsonObject.put(url.queryParameterName(i), url.queryParameterValue(i))
            } catch (e: JSONException) {
                Logger.t(TAG).e(e.toString())
            }
        }
        Logger.t(TAG).w(jsonObject.toString())
        val map = buildHeaderMap(sMap, jsonObject)
        val input = contactInput(map)
        // Only data and sign are URL-encoded here; version, appkey, timestamp and source are
        // inserted as they are.
        val formBody = "version=" + map[VERSION] + "&appkey=" +
                map[APPKEY] + "&timestamp=" +
                map[TIMESTAMP] + "&data=" +
                URLEncoder.encode(map[DATA]) + "&sign=" +
                URLEncoder.encode(SuperUtils.getSign(input)) +
                "&source=" + map[SOURCE]

        body = RequestBody.create(HeaderInterceptor.FORM_MEDIA_TYPE, formBody)
        // Only these eight entries go out as headers; session-id and u-session-id feed the sign
        // input but are not sent by this interceptor.
        return chain.request().newBuilder()
                .addHeader(USER_AGENT, map[USER_AGENT])
                .addHeader(DEV_ID, map[DEV_ID])
                .addHeader(NET, map[NET])
                .addHeader(CHANNEL, map[CHANNEL])
                .addHeader(POS, map[POS])
                .addHeader(AREA_ID, map[AREA_ID])
                .addHeader(AWAKECHANNEL, map[AWAKECHANNEL])
                .addHeader(IMEI, map[IMEI])
                .method(METHOD_POST, body)
                .build()
    }

    private fun processGet(chain: Interceptor.Chain): Request {
        val jsonObject = JSONObject()
        val url = chain.request().url()
        for (i in 0..(url.querySize() - 1)) {
            try {
                jsonObject.put(url.queryParameterName(i), url.queryParameterValue(i))
            } catch (e: JSONException) {
                Logger.t(TAG).e(e.toString())
            }

        }
        Logger.t(TAG).w(jsonObject.toString())
        var map: MutableMap<String, String>
        map = buildHeaderMap(sMap, jsonObject)

        val input = contactInput(map)
        val baseUrl = url.url().toString()
        // Cutting at the first "?" keeps scheme, host and path; a URL without a query is used
        // whole.
        val indexQuestionMark = baseUrl.indexOf("?")
        val builder = if (indexQuestionMark == -1)
            StringBuilder(baseUrl)
        else
            StringBuilder(baseUrl.substring(0, indexQuestionMark))
        builder.append("?")
                .append(URLEncoder.encode(APPKEY)).append("=").append(URLEncoder.encode(map[APPKEY])).append("&")
                .append(URLEncoder.encode(DATA)).append("=").append(URLEncoder.encode(map[DATA])).append("&")
                .append(URLEncoder.encode(SIGN)).append("=").append(URLEncoder.encode(SuperUtils.getSign(input))).append("&")
                .append(URLEncoder.encode(SOURCE)).append("=").append(URLEncoder.encode(map[SOURCE])).append("&")
                .append(URLEncoder.encode(TIMESTAMP)).append("=").append(URLEncoder.encode(map[TIMESTAMP])).append("&")
                .append(URLEncoder.encode(VERSION)).append("=").append(URLEncoder.encode(map[VERSION]))

        return chain.request().newBuilder()
                .addHeader(USER_AGENT, map[USER_AGENT])
                .addHeader(DEV_ID, map[DEV_ID])
                .addHeader(NET, map[NET])
                .addHeader(CHANNEL, map[CHANNEL])
                .addHeader(POS, map[POS])
                .addHeader(AREA_ID, map[AREA_ID])
                .addHeader(AWAKECHANNEL, map[AWAKECHANNEL])
                .addHeader(IMEI, map[IMEI])
                .url(builder.toString())
                .build()
    }

    /**
     * Copying sMap keeps per-request values such as timestamp and data out of the shared map. The
     * volatile values are fetched again on every call.
     */
    private fun buildHeaderMap(sMap: Map<String, String>, data: JSONObject): MutableMap<String, String> {
        val map = HashMap<String, String>(sMap)
        map[U_SESSION_ID] = SuperUtils.getUSessionId()
        map[TIMESTAMP] = SuperUtils.getCurrentTime().toString()
        map[DATA] = data.toString()
        map[NET] = SuperUtils.getNetType()
        map[POS] = SuperUtils.getPosition()
        map[AREA_ID] = SuperUtils.getAreaId()
        map[DEV_ID] = SuperUtils.getDevId()
        return map
    }

    // Joins the non-empty entries as key+value in sorted key order; used as the sign input.
    private fun contactInput(inputMap: MutableMap<String, String>): String {
        // Sorting keys gives a stable order. For example, {version="2.0", appkey="k", callback=""}
        // yields "appkeykversion2.0", with callback skipped.
        val list = ArrayList<String>(inputMap.keys)
        Collections.sort(list)

        val result = StringBuilder()

        for (key in list) {
            // isEmpty is true for both null and "", so absent and blank values are both left out
            // of the sign input.
            if (TextUtils.isEmpty(inputMap[key])) {
                continue
            }
            result.append(key).append(inputMap[key])
        }

        return result.toString()
    }

    /**
     * Only an exact "POST" takes the form-body path; GET and every other method go through
     * processGet.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(if (TextUtils.equals(chain.request().method(), METHOD_POST)) processPost(chain) else processGet(chain))
    }
}
