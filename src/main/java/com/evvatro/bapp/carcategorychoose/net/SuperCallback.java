package com.evvatro.bapp.carcategorychoose.net;

/**
 * 超级callback
 */
public interface SuperCallback<Response, Error> {
    /**
     * 请求成功回调
     */
    void onSuccess(Response response);

    /**
     * 请求失败回调
     */
    void onFailed(Error error);
}
