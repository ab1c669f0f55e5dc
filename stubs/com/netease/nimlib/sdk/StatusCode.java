// Stand-in for the NetEase IM SDK's StatusCode: the login state of the client.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, LOGINED
}
