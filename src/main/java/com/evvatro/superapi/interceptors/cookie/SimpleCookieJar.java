/*
 * Holds a list of cookies for OkHttp. The list is filled only by the constructor and the add,
 * remove and clear methods, because saveFromResponse ignores what servers send. loadForRequest
 * picks the stored cookies that match the request URL, and getUSessionId reads the u-session-id
 * cookie for the caller.
 */
package com.evvatro.superapi.interceptors.cookie;

import android.text.TextUtils;

import com.evvatro.superapi.interceptors.HeaderInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie保存对象.
 * </p>
 * 用于创建/更新SDK自己Cookie对象
 */
public final class SimpleCookieJar implements CookieJar {

    /**
     * 当前需要保存的Cookie列表
     */
    private List<Cookie> allCookies = new ArrayList<>();

    public SimpleCookieJar(Cookie cookie) {
        allCookies.add(cookie);
    }

    /**
     * Empty on purpose in effect: cookies set by responses are never stored, so the jar changes
     * only through the methods below.
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Cookie cookie : allCookies) {
            // Cookie.matches checks the cookie's domain, path and secure flag against the URL.
            if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        //匹配到的Cookie超过两个时，去掉最后一个
        if (cookies.size() > 2) {
            cookies.remove(cookies.size() - 1);
        }
        return cookies;
    }

    public void addCookies(Cookie cookie) {
        if (cookie != null) {
            for (int i = 0; i < allCookies.size(); i++) {
                // A new cookie replaces the first stored cookie with the same name only when its
                // value is non-empty; otherwise it is added next to the existing one.
                if (!TextUtils.isEmpty(cookie.value()) && TextUtils.equals(allCookies.get(i).name(), cookie.name())) {
                    allCookies.remove(i);
                    break;
                }
            }
            allCookies.add(cookie);
        }
    }

    public void clearCookies() {
        allCookies.clear();
    }

    public void removeCookie(String name) {
        for (int i = 0; i < allCookies.size(); i++) {
            if (TextUtils.equals(allCookies.get(i).name(), name)) {
                allCookies.remove(i);
                break;
            }
        }
    }

    /**
     * Returns the value of the first cookie named u-session-id, or an empty string when there is
     * none.
     */
    public String getUSessionId() {
        for (int i = 0; i < allCookies.size(); i++) {
            if (TextUtils.equals(allCookies.get(i).name(), HeaderInterceptor.U_SESSION_ID)) {
                return allCookies.get(i).value();
            }
        }
        return "";
    }
}
