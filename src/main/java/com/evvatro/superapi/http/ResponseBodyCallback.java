package com.evvatro.superapi.http;

import java.io.IOException;

import okhttp3.Response;

/**
 * Hands on the live Response; the callback closes its body.
 */
public interface ResponseBodyCallback {

    void onFailure(Exception e);

    void onResponse(Response response) throws IOException;
}
