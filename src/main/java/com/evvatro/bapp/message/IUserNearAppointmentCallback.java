/*
 * Typed Callback used by getUserNearAppointmentByUserId; it declares no methods of its own.
 */
package com.evvatro.bapp.message;

import com.evvatro.bapp.carcategorychoose.net.Callback;

public interface IUserNearAppointmentCallback<T> extends Callback<T>{
}
