/*
 * Reads and writes typed values in one private preferences file named "config", opened from
 * App.instance the first time the object is used. Writes go through apply. Reads return the given
 * default, or "" for the one-argument string get, and getUser parses the stored USER JSON.
 */
package com.evvatro.bapp.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.evvatro.bapp.base.App
import com.evvatro.bapp.entity.User
import com.lordera.qccr.utils.JsonUtil

/**
 * Sp工具类
 */

object SharedPreferencesUtils {

    private val SP_NAME = "config"
    val USER = "USER"
    /**
     * App.instance must already be set when this object is first touched, or the !! throws.
     */
    val sp: SharedPreferences = App.instance!!.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)!!

    fun put(key: String, value: String) {
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun put(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    operator fun get(key: String): String {
        // A missing key reads as "". Any typed getter throws if the key holds another type.
        return sp.getString(key, "")!!
    }

    operator fun get(key: String, defValue: String): String {
        return sp.getString(key, defValue)!!
    }

    operator fun get(key: String, defValue: Boolean): Boolean {
        return sp.getBoolean(key, defValue)
    }

    operator fun get(key: String, defValue: Long): Long {
        return sp.getLong(key, defValue)
    }

    operator fun get(key: String, defValue: Int): Int {
        return sp.getInt(key, defValue)
    }

    fun getUser(): User {
            // An empty or absent USER entry yields a new default User rather than a parse.
            if (TextUtils.isEmpty(get(USER))) return User()
            return JsonUtil.jsonToBean(get(USER), User::class.java) as User
        }


}
