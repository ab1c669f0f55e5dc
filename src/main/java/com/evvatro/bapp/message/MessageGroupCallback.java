/*
 * Typed Callback used by getMessageGroup; it declares no methods of its own.
 */
package com.evvatro.bapp.message;

import com.evvatro.bapp.carcategorychoose.net.Callback;

public interface MessageGroupCallback<T> extends Callback<T> {

}
