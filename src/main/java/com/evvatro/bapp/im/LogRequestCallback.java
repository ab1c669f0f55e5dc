/*
 * Lets callers that need no result pass a messaging-SDK RequestCallback: success does nothing,
 * while each failure code or exception is written to the error log under the RequestCallback tag.
 */
package com.evvatro.bapp.im;

import android.util.Log;

import com.netease.nimlib.sdk.RequestCallback;

/**
 * Request callback that only logs failures and exceptions.
 */
public class LogRequestCallback implements RequestCallback {
    public static final String TAG = "RequestCallback";

    @Override
    public void onSuccess(Object param) {

    }

    @Override
    public void onFailed(int code) {
        Log.e(TAG, "RequestCallback " + code);
    }

    @Override
    public void onException(Throwable exception) {
        Log.e(TAG, "RequestCallback " + exception);

    }
}
