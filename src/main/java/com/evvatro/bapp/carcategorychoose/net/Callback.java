/*
 * Fixes SuperCallback's response type to TwlResponse<T> and its error type to String.
 */
package com.evvatro.bapp.carcategorychoose.net;

import com.evvatro.bapp.carcategorychoose.entity.TwlResponse;

public interface Callback<T> extends SuperCallback<TwlResponse<T>, String> {
}
