// Stand-in for the NetEase IM SDK's AbortableFuture: the outcome of a call made on the in-memory
// service, reported to the callback on the main thread, the way the SDK reports it.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class AbortableFuture<T> {
    /** The code the SDK reports for a call that succeeded. */
    public static final int OK = 200;

    private final T result;
    private final int code;

    public AbortableFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == OK) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }
}
