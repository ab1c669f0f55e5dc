// Stand-in for the NetEase IM SDK's AuthService: logs an account in and out of the in-memory IM
// service (NIMClient.getStatus tells the state). With no cloud to check the token, a login is
// refused only when the account or token is empty.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    /** The code a refused login reports. */
    public static final int WRONG_ACCOUNT = 302;

    private String account;

    AuthService() {
    }

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return new AbortableFuture<>(null, WRONG_ACCOUNT);
        }
        account = info.getAccount();
        return new AbortableFuture<>(info, AbortableFuture.OK);
    }

    public void logout() {
        account = null;
    }

    /** The logged-in account, or null. */
    public String getAccount() {
        return account;
    }
}
