/*
 * Routes the app's HTTP calls to one domain-bound HttpRequest and adapts its callbacks to the
 * Callback, SuperCallback and JsonCallback shapes. Every request overload falls back to GET when
 * no parameters are given and passes the url through switchHost. Most of them report failures to
 * UMCrash before notifying the caller. File uploads bypass HttpRequest: they build a multipart
 * POST signed with a double MD5 of the current timestamp and send it on a new OkHttpClient.
 * uploadFiles delivers its result on the Android main thread, while the deprecated updateFile
 * methods call back on OkHttp's worker thread.
 */
package com.evvatro.bapp.request;

import android.util.Log;

import com.google.common.reflect.TypeParameter;
import com.google.common.reflect.TypeToken;
import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;
import com.evvatro.bapp.carcategorychoose.net.Callback;
import com.evvatro.bapp.carcategorychoose.net.SuperCallback;
import com.evvatro.superapi.http.HttpRequest;
import com.evvatro.superapi.http.JsonCallback;
import com.evvatro.superapi.http.ResponseBodyCallback;
import com.evvatro.superapi.log.Logger;
import com.lordera.qccr.utils.JsonUtil;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HttpRequestProxy {


  public static final String TAG = "HTTP";

  /**
   * Shared by every request and requestForWeex overload, and created once per proxy for the
   * constructor's domain.
   */
  private final HttpRequest mHttpRequest;

  public HttpRequestProxy(String domain) {
    mHttpRequest = new HttpRequest(domain);
  }

  /**
   * Fire-and-forget GET: with null params the method is GET anyway, and the result goes to a
   * callback that ignores it.
   */
  public void request(String url) {
    request(HttpRequest.GET, url, null);
  }

  public <T> void request(String url, Type type, final Callback<T> callback) {
    request(HttpRequest.GET, url, null, type, callback);
  }

  /**
   * The anonymous JsonCallback<Object> lets the reflective overload read Object as the response
   * type, so the body is parsed and then discarded.
   */
  public void request(int method, String url, Map<String, Object> params) {
    request(method, url, params, new JsonCallback<Object>() {
      @Override public void onFailure(Exception e) {

      }

      @Override public void onResponse(Object o) throws IOException {

      }
    });
  }

  public <T> void request(int method, String url, Map<String, Object> params, Type type,
      final Callback<T> callback) {
    request(method, url, params, false, type, callback);
  }

  public <T> void request(int method, String url, Map<String, Object> params, boolean urlParamsJsonArray, Type type,
      final Callback<T> callback) {
    // The requested method is honoured only when params has at least one entry. A POST with a null
    // or empty map is sent as GET.
    int md = HttpRequest.GET;
    if (params != null && params.size() >= 1) {
      md = method;
    }
    // The given type must describe the whole TwlResponse, because the callback receives the parsed
    // object as TwlResponse<T>. A null callback is tolerated on both the success and the failure
    // path.
    mHttpRequest.request(md, switchHost(url), params, type, new JsonCallback<TwlResponse<T>>() {
      @Override public void onFailure(Exception e) {
        //接口异常等信息上传到友盟平台bug
        UMCrash.generateCustomLog(e, "HttpRequestProxy");
        if (callback != null) {
          callback.onFailed(e.toString());
        }
      }

      @Override public void onResponse(TwlResponse<T> tTwlResponse) throws IOException {
        if (callback != null) {
          callback.onSuccess(tTwlResponse);
        }
      }
    });
  }

  public <T> void request(int method, String url, Map<String, Object> params,
      final SuperCallback<T, Exception> callback, Type type) {
    int md = HttpRequest.GET;
    if (params != null && params.size() >= 1) {
      md = method;
    }
    // Unlike the Callback overload, the parsed body goes straight to onSuccess and the original
    // exception goes to onFailed, with no conversion to a string.
    mHttpRequest.request(md, switchHost(url), params, type, new JsonCallback<T>() {
      @Override public void onFailure(Exception e) {
        //接口异常等信息上传到友盟平台bug
        UMCrash.generateCustomLog(e, "HttpRequestProxy");
        if (callback != null) {
          callback.onFailed(e);
        }
      }

      @Override public void onResponse(T t) throws IOException {
        if (callback != null) {
          callback.onSuccess(t);
        }
      }
    });
  }

  public <T> void request(int method, String url, Map<String, Object> params,
      final JsonCallback<T> callback) {
    int md = HttpRequest.GET;
    if (params != null && params.size() >= 1) {
      md = method;
    }
    // The response type is read from the callback's superclass type argument, so callback must be
    // a subclass such as new JsonCallback<Foo>(){}. A null callback throws NullPointerException,
    // and a non-generic superclass throws ClassCastException.
    Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass())
        .getActualTypeArguments()[0];
    mHttpRequest.request(md, switchHost(url), params, type, new JsonCallback<T>() {
      @Override public void onFailure(Exception e) {
        //接口异常等信息上传到友盟平台bug
        UMCrash.generateCustomLog(e, "HttpRequestProxy");
        callback.onFailure(e);
      }

      @Override public void onResponse(T t) throws IOException {
        Log.e("------", "----onResponse--" + Thread.currentThread().getName());
        callback.onResponse(t);
      }
    });
  }

  public void requestForWeex(int method, String url, Map<String, Object> params,
      final ResponseBodyCallback callback) {
    int md = HttpRequest.GET;
    // Applies the same GET fallback, but the okhttp Response is passed through unparsed for the
    // callback to read. Failures here are not reported to UMCrash.
    if (params == null || params.size() < 1) {
      md = HttpRequest.GET;
    } else {
      md = method;
    }
    mHttpRequest.request(md, switchHost(url), params, new ResponseBodyCallback() {
      @Override public void onFailure(Exception e) {
        callback.onFailure(e);
      }

      @Override public void onResponse(Response response) throws IOException {
        callback.onResponse(response);
      }
    });
  }

  public <T> void uploadFiles(String url, MediaType mediaType,
      final JsonCallback<T> callback, List<File> files) {
    // T itself is erased here: the payload type comes from the callback's type argument.
    final Type type = new TypeToken<TwlResponse<T>>() {
    }.where(new TypeParameter<T>() {
    }, (TypeToken<T>) TypeToken.of(callback == null ? Object.class : callback.getType())).getType();
    // The signature is the hex MD5 of a hex MD5 plus a fixed salt; the inner hash is of the
    // millisecond timestamp followed by "bapp", so a timestamp of 1000 first hashes "1000bapp".
    long timestamp = System.currentTimeMillis();
    String md5Authstr = encrypt(encrypt("" + timestamp + "bapp") + "UPLOAD_SIGN_SALT_PLACEHOLDER");

    // The form part and the query string carry the same timestamp value that went into the
    // signature.
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("project", "android")
        .addFormDataPart("timestamp", "" + timestamp);
    // Each file becomes a part named "file" with its absolute path as the filename. Null files
    // throws NullPointerException, and an empty list sends only the two text parts.
    for (File file : files) {
      builder.addFormDataPart("file", file.getAbsolutePath(), RequestBody.create(mediaType, file));
    }

    // Appends the query with '?', so a url that already has a query string would get a second '?'.
    url += "?md5str=" + md5Authstr + "&timestamp=" + timestamp;
    Request request = new Request.Builder().addHeader("referer", "bapp").url(url).method("POST", builder.build()).build();

    // Uses a new OkHttpClient per upload. Enqueue runs the callbacks on OkHttp's worker thread, so
    // each result is re-posted to the main thread through RxJava before it reaches callback.
    new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
      @Override public void onFailure(Call call, final IOException e) {
        //接口异常等信息上传到友盟平台bug
        UMCrash.generateCustomLog(e, "HttpRequestProxy");
        if (callback != null) {
          Observable.create(new Observable.OnSubscribe<Exception>() {
            @Override public void call(Subscriber<? super Exception> subscriber) {
              subscriber.onNext(e);
            }
          }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Exception>() {
            @Override public void call(Exception e) {
              callback.onFailure(e);
            }
          });
        }
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the null check, so the response is consumed even when no
        // callback was given.
        final String result = response.body().string();
        if (callback == null) return;
        Observable.create(new Observable.OnSubscribe<T>() {
          @Override public void call(Subscriber<? super T> subscriber) {
            // Without subscribeOn, this parse runs on the OkHttp thread at subscribe time, and
            // only delivery moves to the main thread. It uses the TypeToken type built above,
            // which is TwlResponse of callback.getType().
            TwlResponse<T> twf = JsonUtil.jsonToBean(result, type);
            // A response whose isSuccess is false becomes an error carrying its msg. That error
            // reaches callback.onFailure wrapped in an Exception.
            if (twf.isSuccess()) {
              subscriber.onNext(twf.getInfo());
            } else {
              subscriber.onError(new Throwable(twf.getMsg()));
            }
          }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<T>() {
          @Override public void call(T t) {
            try {
              callback.onResponse(t);
            } catch (IOException e) {
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            callback.onFailure(new Exception(throwable));
          }
        });
      }
    });
  }

  @Deprecated
  public <T> void updateFile(String url, MediaType mediaType,
      final JsonCallback<T> callback, File file) {
    // As in the reflective request overload, callback must be a non-null generic subclass. The
    // whole body is parsed to that type with no TwlResponse unwrapping.
    Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    long timestamp = System.currentTimeMillis();
    // Uses the same double-MD5 signature and query scheme as uploadFiles.
    String md5Authstr = encrypt(encrypt("" + timestamp + "bapp") + "UPLOAD_SIGN_SALT_PLACEHOLDER");

    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("project", "android")
        .addFormDataPart("timestamp", "" + timestamp);
    builder.addFormDataPart("file", file.getAbsolutePath(), RequestBody.create(mediaType, file));

    url += "?md5str=" + md5Authstr + "&timestamp=" + timestamp;
    Request request = new Request.Builder().addHeader("referer", "bapp").url(url).method("POST", builder.build()).build();

    // Callbacks run directly on OkHttp's worker thread, not the main thread. Failures here are
    // only logged, not reported to UMCrash.
    new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
      @Override public void onFailure(Call call, IOException e) {
        Logger.t(TAG).w("upload log file failed:" + e);
        callback.onFailure(e);
      }

      @Override public void onResponse(Call call, Response response) throws IOException {
        T t = JsonUtil.jsonToBean(response.body().string(), type);
        callback.onResponse(t);
      }
    });
  }

  @Deprecated
  public <T> void updateFile(String url, MediaType mediaType,
      final JsonCallback<T> callback, List<File> files) {
    // The same reflective type rule applies. Unlike the single-file version, this adds every file
    // as a "file" part and reports failures to UMCrash.
    Type type = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    long timestamp = System.currentTimeMillis();
    String md5Authstr = encrypt(encrypt("" + timestamp + "bapp") + "UPLOAD_SIGN_SALT_PLACEHOLDER");

    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("project", "android")
        .addFormDataPart("timestamp", "" + timestamp);
    for (File file : files) {
      builder.addFormDataPart("file", file.getAbsolutePath(), RequestBody.create(mediaType, file));
    }

    url += "?md5str=" + md5Authstr + "&timestamp=" + timestamp;
    Request request = new Request.Builder().addHeader("referer", "bapp").url(url).method("POST", builder.build()).build();

    new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
      @Override public void onFailure(Call call, IOException e) {
        //接口异常等信息上传到友盟平台bug
        UMCrash.generateCustomLog(e, "HttpRequestProxy");
        callback.onFailure(e);
      }

      // Runs on OkHttp's worker thread, so callback.onResponse is not on the main thread.
      @Override public void onResponse(Call call, Response response) throws IOException {
        String resStr = response.body().string();
        Log.e("==updateFile==","==updateFile=="+resStr);
        T t = JsonUtil.jsonToBean(resStr, type);
        callback.onResponse(t);
      }
    });
  }

  /**
   * 获得字符串 MD5运算后的值
   */
  public static String MD5(String info) {
    // Hashes with the platform default charset, unlike encrypt, which uses UTF-8, so non-ASCII
    // input may hash differently. It returns "" if MD5 is unavailable, and null input throws.
    try {
      // 获得MD5摘要算法的 MessageDigest 对象
      MessageDigest md5;
      md5 = MessageDigest.getInstance("MD5");
      // 使用指定的字节更新摘要
      md5.update(info.getBytes());
      // 获得摘要
      byte[] encryption = md5.digest();

      StringBuffer strBuf = new StringBuffer();
      for (int i = 0; i < encryption.length; i++) {
        // Bytes are signed, so adding 256 maps -1 to 255, giving "ff". Values under 16 get a
        // leading zero, so 10 becomes "0a".
        int b = encryption[i];
        if (b < 0) b += 256;
        if (b < 16) strBuf.append("0");
        strBuf.append(Integer.toHexString(b));
      }
      return strBuf.toString();
    } catch (NoSuchAlgorithmException e) {
      Logger.e("MD5", e.toString());
      return "";
    }
  }

  public static String encrypt(String plainText) {
    try {
      // Returns 32 lowercase hex characters. Any exception, including a NullPointerException from
      // null input, yields "".
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(plainText.getBytes(StandardCharsets.UTF_8));
      byte b[] = md.digest();
      StringBuilder buf = new StringBuilder();
      // & binds before |, so byte 0x0a becomes 0xffffff0a, whose hex string "ffffff0a" always has
      // 8 digits. substring(6) then keeps "0a".
      for (byte aB : b) {
        // two lowercase hex digits per byte
        buf.append(Integer.toHexString(aB & 0xff | 0xffffff00).substring(6));
      }
      return buf.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * Returns api unchanged. The request and requestForWeex overloads pass every url through it, but
   * the upload methods do not.
   */
  public String switchHost(String api) {

    return api;
  }
}
