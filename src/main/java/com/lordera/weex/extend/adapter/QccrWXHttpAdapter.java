package com.lordera.weex.extend.adapter;

import com.evvatro.bapp.request.HttpRequestProxy;
import com.evvatro.superapi.http.HttpRequest;
import com.evvatro.superapi.http.ResponseBodyCallback;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

import java.io.IOException;

import okhttp3.Response;

/**
 * Weex's network: fetches what the engine asks for (a page bundle) through the app's own
 * HttpRequestProxy and answers with the HTTP status and the body bytes; a failed call answers
 * status "-1" with the error.
 */
public class QccrWXHttpAdapter implements IWXHttpAdapter {
    private final HttpRequestProxy http = new HttpRequestProxy("weex");

    @Override
    public void sendRequest(WXRequest request, final OnHttpListener listener) {
        http.requestForWeex(HttpRequest.GET, request.url, null, new ResponseBodyCallback() {
            @Override
            public void onFailure(Exception e) {
                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = wxResponse.errorCode = "-1";
                wxResponse.errorMsg = String.valueOf(e);
                listener.onHttpFinish(wxResponse);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                WXResponse wxResponse = new WXResponse();
                wxResponse.statusCode = String.valueOf(response.code());
                wxResponse.originalData = response.body().bytes();
                if (!response.isSuccessful()) {
                    wxResponse.errorCode = wxResponse.statusCode;
                    wxResponse.errorMsg = response.message();
                }
                listener.onHttpFinish(wxResponse);
            }
        });
    }
}
