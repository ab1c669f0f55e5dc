/*
 * Customizes WebView navigation: http, https and ftp addresses load in the view, while any other
 * scheme is handed to SchemeJump and the load is consumed. Every SSL error cancels the load. Two
 * private helpers build a substitute response for .jpg images on two specific hosts by fetching a
 * .webp variant over HttpURLConnection.
 */
package com.evvatro.bapp.web;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvatro.bapp.util.SchemeJump;
import com.lordera.qccr.utils.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

public class TwlWebViewClient extends WebViewClient {

    public final static String TAG = "TwlWebViewClient";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 非 http/https/ftp 的地址交给原生 scheme 跳转处理
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            SchemeJump.INSTANCE.jump(view.getContext(), url, TAG);
            return true;
        }
        return false;
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler ssl, SslError e) {
        // Cancelling aborts the load for every SSL error; the error details are not inspected.
        ssl.cancel();
    }

    // 将 jpg 图片地址替换为 webp
    private boolean needReplaceImgRes2Webp(String url) {
        // Only URLs ending exactly in .jpg and containing either host string qualify, so a query
        // string after .jpg fails the test.
        return url.endsWith(".jpg") && (url.contains("img-a.example")
            || url.contains("img-b.example"));
    }

    private WebResourceResponse replaceImg2Webp(String toUrl) {
        if (TextUtils.isEmpty(toUrl)) {
            return null;
        }
        Logger.d(TAG, "replaceImg2WebpUrl: " + toUrl);
        String replaceImg2WebpUrl;
        // For the first host, paths under /upload/ are read from /thumb/twl/ instead, so
        // /upload/a/b.jpg becomes /thumb/twl/a/b.jpg before the extension swap.
        if (toUrl.contains("img-a.example")
                && toUrl.contains("/upload/")) {
            toUrl = toUrl.replace("/upload/", "/thumb/twl/");
        }
        // Replaces everything after the last dot with webp, so .../b.jpg becomes .../b.webp.
        replaceImg2WebpUrl = toUrl.substring(0, toUrl.lastIndexOf(".")) + ".webp";
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(replaceImg2WebpUrl).openConnection();
            // The response carries the server's content type and encoding and hands over the open
            // input stream; any non-200 code or exception yields null, as does an empty URL.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return new WebResourceResponse(connection.getContentType(),
                        connection.getContentEncoding(),
                        connection.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
