/*
 * Rewrites each outgoing request into a signed form. The original form fields (POST) or query
 * parameters (any other method) are packed into one JSON string under "data" and combined with
 * fixed client parameters from a static map and with per-request values such as the timestamp.
 * buildHeaderMap merges both sets for one request, and contactInput turns the merged map into the
 * string passed to SuperUtils.getSign. processPost or processGet then replaces the body or the
 * query string and adds the client headers. The constructor fills the shared static map, and each
 * new instance overwrites its entries with current values.
 */
package com.evvatro.superapi.interceptors;

import android.text.TextUtils;

import com.evvatro.superapi.log.Logger;
import com.evvatro.superapi.utils.SuperUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求拦截处理器.
 * <p>
 * 请求拦截器，用来实现post/get请求中header的添加，并对请求参数进行签名。
 */
public final class HeaderInterceptor implements Interceptor {

    /**
     * 日志标记
     **/
    private static final String TAG = "HeaderInterceptor";
    /**
     * 参数 APPKEY
     **/
    private static final String APPKEY = "appkey";
    /**
     * 参数 VERSION
     **/
    private static final String VERSION = "version";
    /**
     * 参数 SOURCE
     **/
    private static final String SOURCE = "source";
    /**
     * 参数 TIMESTAMP
     **/
    private static final String TIMESTAMP = "timestamp";
    /**
     * 参数 DATA
     **/
    private static final String DATA = "data";
    /**
     * 参数 SIGN
     **/
    private static final String SIGN = "sign";
    /**
     * UTF-8
     **/
    public static final String UTF_8 = "UTF-8";
    /**
     * GET请求
     **/
    private static final String METHOD_GET = "GET";
    /**
     * POST请求
     **/
    private static final String METHOD_POST = "POST";
    /**
     * 参数 USER_AGENT
     **/
    private static final String USER_AGENT = "user-agent";
    /**
     * 参数 DEV_ID
     **/
    private static final String DEV_ID = "dev-id";
    /**
     * 参数 NET
     **/
    private static final String NET = "net";
    /**
     * 参数 CHANNEL
     **/
    private static final String CHANNEL = "channel";
    /**
     * 参数 POS
     **/
    private static final String POS = "pos";
    /**
     * 参数 AREA_ID
     **/
    private static final String AREA_ID = "area-id";
    /**
     * 参数 AWAKECHANNEL
     **/
    private static final String AWAKECHANNEL = "awake-channel";
    /**
     * 参数 IMEI
     **/
    private static final String IMEI = "imei";
    /**
     * 参数 SESSION_ID
     **/
    private static final String SESSION_ID = "session-id";
    /**
     * 用户的唯一标识
     **/
    public static final String U_SESSION_ID = "u-session-id";

    /**
     * 参数 CALLBACK
     **/
    private static final String CALLBACK = "callback";
    /**
     * 表单提交类型
     **/
    public static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * 不论是get还是post请求，固定不变的参数组合成的对象
     */
    private static Map<String, String> sMap = new HashMap<>();

    /**
     * Writes the fixed parameters into the static sMap shared by all instances, so the latest
     * construction decides the values every instance uses. callback is stored as an empty string,
     * so contactInput leaves it out of the signature input.
     */
    public HeaderInterceptor() {
        sMap.put(VERSION, "2.0");
        sMap.put(APPKEY, SuperUtils.getAppkey());
        sMap.put(SOURCE, "1");
        sMap.put(USER_AGENT, SuperUtils.getUserAgent());
        sMap.put(CHANNEL, SuperUtils.getChannel());
        sMap.put(AWAKECHANNEL, SuperUtils.getAwakeChannel());
        sMap.put(IMEI, SuperUtils.getIMEI());
        sMap.put(SESSION_ID, SuperUtils.getSessionId());
        sMap.put(CALLBACK, "");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Only an exact "POST" takes the form path; GET, PUT, DELETE and any other method go
        // through processGet and get their query string rewritten.
        return chain.proceed(TextUtils.equals(chain.request().method(), METHOD_POST)
                ? processPost(chain) : processGet(chain));
    }

    /**
     * 处理post请求
     */
    private Request processPost(Chain chain) {

        // The cast requires a POST body built as a FormBody; its name/value pairs are copied into
        // the JSON object that becomes the "data" parameter.
        FormBody formBody = (FormBody) chain.request().body();
        JSONObject data = new JSONObject();
        for (int i = 0; i < formBody.size(); i++) {
            try {
                // A field whose value is the literal text "null" is sent as an empty string inside
                // data.
                if (TextUtils.equals("null", formBody.value(i))) {
                    data.put(formBody.name(i), "");
                } else {
                    // If a form has the same name twice, JSONObject.put overwrites, so only the
                    // last value reaches data.
                    data.put(formBody.name(i), formBody.value(i));
                }
            } catch (JSONException e) {
                Logger.t(TAG).e(e.toString());
            }
        }
        Logger.t(TAG).w(data.toString());
        // The merged map is built once so the timestamp written into the body is the same value
        // that went into the signature input.
        Map<String, String> headerMap = buildHeaderMap(sMap, data);
        String input = contactInput(headerMap);
        // The whole original body is replaced by six form fields: version, appkey, timestamp,
        // data, sign and source. Only data and sign are URL-encoded here, and the original form
        // fields travel only inside the data JSON.
        RequestBody requestBody = RequestBody.create(FORM_MEDIA_TYPE, VERSION + "="
                + headerMap.get(VERSION)
                + "&" + APPKEY + "=" + headerMap.get(APPKEY)
                + "&" + TIMESTAMP + "=" + headerMap.get(TIMESTAMP)
                + "&" + DATA + "=" + URLEncoder.encode(headerMap.get(DATA))
                + "&" + SIGN + "=" + URLEncoder.encode(SuperUtils.getSign(input))
                + "&" + SOURCE + "=" + headerMap.get(SOURCE));
        // Client values from the merged map are sent as request headers; addHeader appends, so a
        // header already on the request with one of these names would appear twice.
        return chain.request()
                .newBuilder()
                .addHeader(USER_AGENT, headerMap.get(USER_AGENT))
                .addHeader(DEV_ID, headerMap.get(DEV_ID))
                .addHeader(NET, headerMap.get(NET))
                .addHeader(CHANNEL, headerMap.get(CHANNEL))
                .addHeader(POS, headerMap.get(POS))
                .addHeader(AREA_ID, headerMap.get(AREA_ID))
                .addHeader(AWAKECHANNEL, headerMap.get(AWAKECHANNEL))
                .addHeader(IMEI, headerMap.get(IMEI))
                .method(METHOD_POST, requestBody)
                .build();
    }

    /**
     * 处理get请求
     */
    private Request processGet(Chain chain) {
        JSONObject data = new JSONObject();
        HttpUrl httpUrl = chain.request().url();
        // Query parameters are copied into JSON with their decoded values; as with the form path,
        // a repeated name keeps only its last value.
        for (int i = 0; i < httpUrl.querySize(); i++) {
            try {
                data.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
            } catch (JSONException e) {
                Logger.t(TAG).e(e.toString());
            }
        }
        Logger.t(TAG).w(data.toString());
        // As on the POST path, the map is built once so the signed timestamp matches the one
        // placed in the URL.
        Map<String, String> headerMap = buildHeaderMap(sMap, data);
        String input = contactInput(headerMap);
        String url = httpUrl.url().toString();
        int index = url.indexOf("?");
        StringBuilder stringBuilder = (index == -1 ? new StringBuilder(url) : new StringBuilder(url.substring(0, index)))
                .append("?").append(URLEncoder.encode(APPKEY))
                .append("=").append(URLEncoder.encode(headerMap.get(APPKEY)))
                .append("&").append(URLEncoder.encode(DATA)).append("=").append(URLEncoder.encode(headerMap.get(DATA)))
                .append("&").append(URLEncoder.encode(SIGN)).append("=").append(URLEncoder.encode(SuperUtils.getSign(input)))
                .append("&").append(URLEncoder.encode(SOURCE)).append("=").append(URLEncoder.encode(headerMap.get(SOURCE)))
                .append("&").append(URLEncoder.encode(TIMESTAMP)).append("=").append(URLEncoder.encode(headerMap.get(TIMESTAMP)))
                .append("&").append(URLEncoder.encode(VERSION)).append("=").append(URLEncoder.encode(headerMap.get(VERSION)));
        // url() replaces the request's URL with the rebuilt one, and the same client headers as on
        // the POST path are added.
        return chain.request()
                .newBuilder()
                .addHeader(USER_AGENT, headerMap.get(USER_AGENT))
                .addHeader(DEV_ID, headerMap.get(DEV_ID))
                .addHeader(NET, headerMap.get(NET))
                .addHeader(CHANNEL, headerMap.get(CHANNEL))
                .addHeader(POS, headerMap.get(POS))
                .addHeader(AREA_ID, headerMap.get(AREA_ID))
                .addHeader(AWAKECHANNEL, headerMap.get(AWAKECHANNEL))
                .addHeader(IMEI, headerMap.get(IMEI))
                .url(stringBuilder.toString())
                .build();
    }

    /**
     * 固定header map加上函数入参 data 返回一个加上动态Header参数的Header map
     */
    private Map<String, String> buildHeaderMap(Map<String, String> map, JSONObject data) {
        // 拷贝静态参数map
        Map<String, String> headerMap = new HashMap<>(map);
        // 更新session-id等动态参数
        headerMap.put(U_SESSION_ID, SuperUtils.getUSessionId());
        // The per-request values go into a copy, so the timestamp, data, network type, position,
        // area and device id never leak into the shared static map.
        headerMap.put(TIMESTAMP, String.valueOf(SuperUtils.getCurrentTime()));
        headerMap.put(DATA, data.toString());
        headerMap.put(NET, SuperUtils.getNetType());
        headerMap.put(POS, SuperUtils.getPosition());
        headerMap.put(AREA_ID, SuperUtils.getAreaId());
        headerMap.put(DEV_ID, SuperUtils.getDevId());
        return headerMap;
    }

    /**
     * 组装成签名需要的数据（遍历所有取值不为空的字段，按字母排序，组成签名字符串）
     */
    private String contactInput(Map<String, String> headerMap) {
        // Keys are sorted in natural String order, and every key with a non-empty value is
        // appended as key followed by value with no separator. For example {version=2.0, appkey=k,
        // callback=""} yields "appkeykversion2.0". Header-only entries such as imei and
        // u-session-id are signed too.
        ArrayList<String> list = new ArrayList<>(headerMap.keySet());
        Collections.sort(list);
        StringBuilder input = new StringBuilder();
        for (String key : list) {
            if (!TextUtils.isEmpty(headerMap.get(key))) {
                //过滤为空的字段
                input.append(key).append(headerMap.get(key));
            }
        }
        return input.toString();
    }
}
