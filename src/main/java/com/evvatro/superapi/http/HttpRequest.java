/*
 * Wraps OkHttp calls in three result shapes: a JSON callback that gets a Gson-parsed object on the
 * main thread, a string callback that gets the status code and body, and a response-body callback
 * that gets the raw Response. Each public request that builds its own Request first records itself
 * in the static replay slots through a setRisk method, then builds the Request with getRequest and
 * enqueues it on the client from OKHttpUtils. On the JSON and string paths, a body that doesn't
 * start with "{" is decoded first and then checked for the risk code. A match freezes the slots,
 * posts the load URL and keeps the callback from running until riskRequest replays the stored
 * call. The JSON path also resets the time offset in SuperUtils when the timestamp-error code
 * comes back.
 */
package com.evvatro.superapi.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.evvatro.superapi.log.Logger;
import com.evvatro.superapi.utils.BugUtil;
import com.evvatro.superapi.utils.NotificationUtils;
import com.evvatro.superapi.utils.StringUtils;
import com.evvatro.superapi.utils.SuperUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Sends requests through the shared OkHttp client and hands bodies to JSON, string or raw-response
 * callbacks. The last request sent, and then the one that got a risk-control reply, is kept in
 * static fields so riskRequest can replay it, so that state is shared by every instance.
 */
public final class HttpRequest {

    /**
     * Method selectors for getRequest; only POST is tested there, so GET and any other value
     * produce a GET with params in the query string.
     */
    public static final int POST = 0x02;
    public static final int GET = 0x01;
    private static final String TAG = "HttpRequest";
    /**
     * Tag put on every Request built by this instance and matched by cancleReqest; the public
     * constructor sets it, while the private one used by riskRequest leaves it null.
     */
    private String sTag;
    /**
     * Replay slots written by the setRisk methods under the class lock: sHttpRequest and sHttpType
     * serve the JSON kind, sHttpMethod and sHttpUrl serve the string and response-body kinds that
     * rebuild their request, and sHttpParams is shared by all three.
     */
    private static Type sHttpType;
    private static String sHttpUrl;
    private static Request sHttpRequest;
    private static Map<String, ? extends Object> sHttpParams;
    private static JsonCallback sHttpJsonCallback;
    private static StringCallback sHttpStringCallback;
    private static ResponseBodyCallback sHttpResponseBodyCallback;
    private static int sHttpMethod ;
    /**
     * Selects the replay path in riskRequest: one of the RISK_CALLBACK values, or -1 until a first
     * request is recorded.
     */
    private static int sRistCallbackType = -1;
    /**
     * Raised when a risk reply arrives; while true every setRisk method returns without writing,
     * so the stored request stays the one to replay.
     */
    private static boolean sRiskCallbackEnable;
    private final static int RISK_CALLBACK_JSON = 0x10;
    private final static int RISK_CALLBACK_STRING = 0x20;
    private final static int RISK_CALLBACK_RESPONSEBODY = 0x30;
    private static final String JSON_TOLOADURL = "toLoadUrl";
    private static final String JSON_EXT = "ext";
    private static final String JSON_CODE = "code";
    /**
     * Values of the reply's "code" field that start the risk path and the time-offset reset.
     */
    private static final int RISK_CODE = -21700100;
    private static final int TIMESTAMP_ERROR_CODE = -9580105;

    public HttpRequest(String tag) {
        sTag = tag;
    }

    /**
     * Used by riskRequest; requests rebuilt through getRequest on such an instance get a null tag.
     */
    private HttpRequest() {
    }

    public OkHttpClient getHttpClient() {
        return OKHttpUtils.getOkHttpClient();
    }

    /**
     * Enqueues the call without recording it for replay; the method-and-url overload records
     * first, and the risk branch below records it only on a risk reply.
     */
    public <T> void request(final Request request, final Type type, final Map<String, ? extends Object> params, final JsonCallback<T> callback) {
        OKHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    // Network failures are re-emitted through an Observable observed on the
                    // Android main thread, so onFailure runs there rather than on OkHttp's
                    // callback thread.
                    Observable.create(new Observable.OnSubscribe<Exception>() {
                        @Override public void call(Subscriber<? super Exception> subscriber) {
                            subscriber.onNext(e);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())//在主线程处理
                       .subscribe(new Action1<Exception>() {
                           @Override public void call(Exception e) {
                               callback.onFailure(e);
                           }
                       });
                }
            }

            @Override public void onResponse(Call call, final Response response) throws IOException {
                if (callback != null) {
                    String data = response.body().string();
                    // A non-empty body that doesn't start with "{" is passed through
                    // StringUtils.mixDecode before any check, so an empty body or a JSON object is
                    // used as received.
                    if (!TextUtils.isEmpty(data) && !data.startsWith("{")) {
                        data = StringUtils.mixDecode(data);
                    }
                    Logger.t(TAG).http(response.request(), params, data);
                    // A risk-control reply never reaches the callback. This request is stored, not
                    // one sent after it, and raising sRiskCallbackEnable freezes it, so the setRisk
                    // methods stop overwriting it until riskRequest replays it.
                    if (isRiskError(data)) {
                        synchronized (HttpRequest.class) {
                            setRiskJsonRequest(request, type, params, callback);
                            sRiskCallbackEnable = true;
                        }
                        String toLoadUrl = getRiskLoadUrl(data);
                        if (!TextUtils.isEmpty(toLoadUrl)) NotificationUtils.emitRiskControl(toLoadUrl);
                        return;
                    }
                    // A timestamp-error reply updates the offset but still falls through to
                    // parsing and the callback.
                    if (isTimestampError(data)) {
                        resetSuperTimeOff(data);
                    }
                    final T t;
                    try {
                        // An empty body parses to null through Gson, and that null is what the
                        // callback then receives.
                        t = OKHttpUtils.getGson().fromJson(data, type);
                    } catch (JsonSyntaxException e) {
                        // Parse failures are posted through BugUtil with body, type and request,
                        // and reported to onFailure directly on the OkHttp thread, without the
                        // main-thread hop.
                        Exception exception = recordLog("parsing json failed:--data:", data, type, request, e);
                        callback.onFailure(exception);
                        return;
                    }

                    // The parsed value is delivered on the main thread; a checked IOException from
                    // onResponse is only logged, and errors the chain emits reach onFailure
                    // wrapped in an Exception.
                    Observable.create(new Observable.OnSubscribe<T>() {
                        @Override public void call(Subscriber<? super T> subscriber) {
                            subscriber.onNext(t);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Action1<T>() {
                                      @Override public void call(T t) {
                                          try {
                                              callback.onResponse(t);
                                          } catch (IOException e) {
                                              Logger.t(TAG).e("request-response:" + e);
                                          }
                                      }
                                  },
                           new Action1<Throwable>() {
                               @Override public void call(Throwable throwable) {
                                   callback.onFailure(new Exception(throwable));
                               }
                           });
                }
            }
        });
    }

    /**
     * Records the request in the JSON replay slots before sending, unless a pending risk reply has
     * frozen them, then enqueues it; params are kept for the log and replay, and for GET they also
     * form the query string.
     */
    public <T> void request(final int method, final String url, final Map<String, ? extends Object> params, final Type type, final JsonCallback<T> callback) {
        Request request = getRequest(method, url, params);
        setRiskJsonRequest(request, type, params, callback);
        request(request, type, params, callback);

    }

    /**
     * Joins prefix, body, type, request and cause into one message, reports it through BugUtil as
     * a caught exception and as an error log, and returns it for the callback.
     */
    private Exception recordLog(String exceptionStr, String data, Type type, Request request, Exception e) {
        String stringBuilder = exceptionStr + data
                + "--type:" + type
                + "--request:" + request
                + "--Exception:" + e.toString();

        Exception exception = new Exception(stringBuilder);
        BugUtil.postCatchedException(exception);
        BugUtil.logE(stringBuilder);
        return exception;
    }

    /**
     * Takes the parse type from the callback; a null callback gives a null type, and the core
     * method then skips all handling of the reply.
     */
    public <T> void request(final int method, final String url, final Map<String, ? extends Object> params, final JsonCallback<T> callback) {
        Type type = callback == null ? null : callback.getType();
        request(method, url, params, type, callback);
    }


    /**
     * Sends a prebuilt request with no params for the log. Only a risk reply records it for replay.
     */
    public <T> void request(String tag, Request request, final JsonCallback<T> callback) {
        Type type = callback == null ? null : callback.getType();
        request(request, type, null, callback);

    }

    /**
     * Same decode and risk handling as the JSON path, but callbacks run on OkHttp's callback
     * thread with no main-thread hop; the string slots are written before the request is built.
     */
    public void request(final int method, final String url, final Map<String, ? extends Object> params, final StringCallback callback) {
        setRiskStringRequest(method, url, params, callback);
        Request request = getRequest(method, url, params);
        OKHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, final IOException e) {
                if (callback != null) callback.onFailure(e);
            }

            @Override public void onResponse(Call call, final Response response) throws IOException {
                if (callback != null) {
                    String data = response.body().string();
                    if (!TextUtils.isEmpty(data) && !data.startsWith("{")) {
                        data = StringUtils.mixDecode(data);
                    }
                    Logger.t(TAG).w(data);
                    if (isRiskError(data)) {
                        synchronized (HttpRequest.class) {
                            setRiskStringRequest(method, url, params, callback);
                            sRiskCallbackEnable = true;
                        }
                        String toLoadUrl = getRiskLoadUrl(data);
                        if (!TextUtils.isEmpty(toLoadUrl)) NotificationUtils.emitRiskControl(toLoadUrl);
                        return;
                    }
                    // The HTTP status is passed as received, so error statuses reach onResponse
                    // rather than onFailure; the body is closed after the callback returns.
                    int code = response.code();
                    callback.onResponse(code, data);
                    response.body().close();
                }
            }
        });
    }

    /**
     * Records the response-body slots, then passes the Response unread; nothing here reads or
     * closes its body, so that is left to the callback, and no decode, log or risk check applies.
     */
    public void request(final int method, final String url, final Map<String, ? extends Object> params, final ResponseBodyCallback callback) {
        setRiskResponseBodyRequest(method, url, params, callback);
        Request request = getRequest(method, url, params);
        OKHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, final IOException e) {
                if (callback != null) callback.onFailure(e);
            }

            @Override public void onResponse(Call call, final Response response) throws IOException {
                if (callback != null) callback.onResponse(response);
            }
        });
    }

    private Request getRequest(int method, String url, Map<String, ?> params) {

        Request request;
        if (method == POST) {
            request = getPostRequest(url, params);
        } else {
            if (params != null) {
                String urlDistributed = assembleUrl(url, params);
                request = new Request.Builder().url(urlDistributed).tag(sTag).build();
            } else {
                request = new Request.Builder().url(url).tag(sTag).build();
            }
        }
        return request;
    }

    /**
     * release request
     */
    public void cancleReqest() {
        // Cancels queued and running calls carrying this instance's tag and clears the stored JSON
        // callback, so a later JSON replay passes a null callback and its reply is dropped by the
        // null checks.
        OKHttpUtils.cancelTag(sTag);
        sHttpJsonCallback = null;
    }

    /**
     * Replays the last recorded request of the recorded kind. With nothing recorded the type is
     * still -1, so nothing is sent. The flag is still true while the replay is sent, so the stored
     * request is kept. The flag is cleared only after the call is enqueued.
     */
    public static synchronized void riskRequest() {
        switch (sRistCallbackType) {
            case RISK_CALLBACK_JSON:
                // The JSON replay reuses the stored Request object with its own tag; the other two
                // rebuild theirs from method, url and params on a tagless instance.
                new HttpRequest().request(sHttpRequest, sHttpType, sHttpParams, sHttpJsonCallback);
                break;
            case RISK_CALLBACK_STRING:
                new HttpRequest().request(sHttpMethod, sHttpUrl, sHttpParams, sHttpStringCallback);
                break;
            case RISK_CALLBACK_RESPONSEBODY:
                new HttpRequest().request(sHttpMethod, sHttpUrl, sHttpParams, sHttpResponseBodyCallback);
                break;
            default:
                break;
        }
        sRiskCallbackEnable = false;
    }

    /** Whether a risk-control reply holds a request that riskRequest has not replayed yet. */
    public static boolean isRiskPending() {
        return sRiskCallbackEnable;
    }

    /**
     * Overwrites the JSON slots with the latest request unless a risk reply is pending; other
     * kinds' slots stay as they were, but sRistCallbackType now points riskRequest at this kind.
     */
    private static synchronized void setRiskJsonRequest(Request httpRequest, Type httpType, Map<String, ? extends Object> httpParams, JsonCallback httpCallback) {
        if (sRiskCallbackEnable) {
            return;
        }
        sRistCallbackType = RISK_CALLBACK_JSON;
        sHttpRequest = httpRequest;
        sHttpType = httpType;
        sHttpParams = httpParams;
        sHttpJsonCallback = httpCallback;
        sRiskCallbackEnable = false;
    }

    /**
     * Same rule for the string kind; sHttpMethod and sHttpUrl are shared with the response-body
     * kind, so whichever was recorded last owns them.
     */
    private static synchronized void setRiskStringRequest(int httpMethod, String httpUrl, Map<String, ? extends Object> httpParams, StringCallback httpCallback) {
        if (sRiskCallbackEnable) {
            return;
        }
        sRistCallbackType = RISK_CALLBACK_STRING;
        sHttpMethod = httpMethod;
        sHttpUrl = httpUrl;
        sHttpParams = httpParams;
        sHttpStringCallback = httpCallback;
        sRiskCallbackEnable = false;
    }

    private static synchronized void setRiskResponseBodyRequest(int httpMethod, String httpUrl, Map<String, ? extends Object> httpParams, ResponseBodyCallback httpCallback) {
        if (sRiskCallbackEnable) {
            return;
        }
        sRistCallbackType = RISK_CALLBACK_RESPONSEBODY;
        sHttpMethod = httpMethod;
        sHttpUrl = httpUrl;
        sHttpParams = httpParams;
        sHttpResponseBodyCallback = httpCallback;
        sRiskCallbackEnable = false;
    }

    private boolean isRiskError(String data) {
        try {
            // Returns false when the body is not a JSON object or has no numeric "code" ("0" counts).
            JSONObject json = new JSONObject(data);
            int code = json.getInt(JSON_CODE);
            if (RISK_CODE == code) return true;
        } catch (JSONException e) {
            Log.e(TAG, "isRiskError: " + e);
        }
        return false;
    }

    /**
     * Same parsing rules as isRiskError, matched against TIMESTAMP_ERROR_CODE, with failures
     * logged as warnings.
     */
    private boolean isTimestampError(String data) {
        try {
            JSONObject json = new JSONObject(data);
            int code = json.getInt(JSON_CODE);
            if (TIMESTAMP_ERROR_CODE == code) return true;
        } catch (JSONException e) {
            Log.w(TAG, "isTimestampError: " + e);
        }
        return false;
    }

    /**
     * Reads "ext" as the server time in milliseconds and stores server minus local as the offset.
     * Example: ext 1,000,500 with a local clock of 1,000,000 stores 500; a missing or non-numeric
     * "ext" leaves the offset unchanged.
     */
    private void resetSuperTimeOff(String data) {
        try {
            JSONObject json = new JSONObject(data);
            long serverTimeOff = json.getLong(JSON_EXT);
            SuperUtils.setTimeOffset(serverTimeOff - System.currentTimeMillis());
        } catch (JSONException e) {
            Log.w(TAG, "isTimestampError: " + e);
        }
    }

    /**
     * Expects "ext" to be an object holding "toLoadUrl"; any JSON failure returns "", and callers
     * then skip the risk-control notification.
     */
    private String getRiskLoadUrl(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject dataJson = json.getJSONObject(JSON_EXT);
            return (String) dataJson.get(JSON_TOLOADURL);
        } catch (JSONException e) {
            Log.w(TAG, "getRiskLoadUrl: " + e);
        }
        return "";
    }


    /**
     * Each param becomes a form field through String.valueOf, so a null value is sent as "null";
     * params must be non-null here because its keySet is read without a check.
     */
    private Request getPostRequest(String url, Map<String, ?> params) {
        //创建一个FormBody.Builder
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            String value = String.valueOf(params.get(key));
            builder.add(key, value);
        }
        FormBody requestBody = builder.build();
        return new Request.Builder().url(url).tag(sTag).method("POST", requestBody).build();
    }

    private String assembleUrl(String url, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        for (String key : params.keySet()) {
            String value = String.valueOf(params.get(key));
            sb.append(key).append("=").append(URLEncoder.encode(value)).append("&");
        }
        return sb.toString().substring(0, sb.length() - 1);
    }
}
