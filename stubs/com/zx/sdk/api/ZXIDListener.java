// Stand-in for the ZX SDK's ZXIDListener: the answer to a zxid request.
package com.zx.sdk.api;

public interface ZXIDListener {
    void onFailed(int code, String msg);

    void onSuccess(ZXID zxid);
}
