/*
 * Typed Callback used by getIMInfo; it declares no methods of its own.
 */
package com.evvatro.bapp.message;

import com.evvatro.bapp.carcategorychoose.net.Callback;

public interface IMInfoCallback<T> extends Callback<T> {

}
