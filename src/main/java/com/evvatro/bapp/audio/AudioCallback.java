/*
 * Typed Callback for audio requests; it adds no members to Callback.
 */
package com.evvatro.bapp.audio;

import com.evvatro.bapp.carcategorychoose.net.Callback;

public interface AudioCallback<T> extends Callback<T> {
}
