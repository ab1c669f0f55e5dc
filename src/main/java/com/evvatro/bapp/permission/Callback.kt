package com.evvatro.bapp.permission

/**
 * The result of ExplainPermissionsUtil: true when every requested permission is granted.
 */
interface Callback<T> {
    fun onCallback(t: T)
}
