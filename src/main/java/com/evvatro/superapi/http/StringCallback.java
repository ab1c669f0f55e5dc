package com.evvatro.superapi.http;

import java.io.IOException;

/**
 * Raw callback: the HTTP status and the decoded body, on the OkHttp thread.
 */
public interface StringCallback {

    void onFailure(Exception e);

    void onResponse(int code, String body) throws IOException;
}
