/*
 * Persists the last location fix and the time it was taken in a private preferences file named
 * location_pref. The fix is written as Gson JSON under one key and read back with JsonUtil, and
 * the time is stored as a long under another key. Readers return null, 0 or a fixed default
 * coordinate when nothing is stored.
 */
package com.evvatro.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordera.qccr.utils.JsonUtil;

class SharePreferenceUtil {

    private static final String PREFERENCE_NAME = "location_pref";
    private static final String LOCATION = "location";
    private static final String CURRENT_LOCATION_TIME = "currentLocationTime";
    /**
     * Fallback coordinate returned by getLastLocationWithDefault when no fix is stored or the
     * stored text parses to null.
     */
    private static final double HANGZHOU_LAT = 30.311191;
    private static final double HANGZHOU_LON = 120.112448;

    static void saveLastLocationTime(Context context, long time) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        // A time of 0 is not written, so a missing key still means no fix yet. apply updates the
        // in-memory values at once and writes to disk in the background.
        if (time != 0)
            editor.putLong(CURRENT_LOCATION_TIME, time).apply();
    }

    static long getLastLocationTime(Context context) {
        // Returns 0 when no time has been saved, which makes QccrLocation treat the fix as stale.
        return getLong(context, CURRENT_LOCATION_TIME, 0);
    }

    static void saveLastLocation(Context context, double latitude, double longitude) {
        // Uses the given context rather than its application context; both open the same named
        // file.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        Location location = new Location(latitude, longitude);
        editor.putString(LOCATION, new Gson().toJson(location)).apply();
    }

    static Location getLastLocationWithDefault(Context context) {
        String location = getString(context, LOCATION);
        Location lastLocation = null;
        // An empty or missing string skips parsing; otherwise the JSON is parsed into a Location.
        if (!TextUtils.isEmpty(location)) {
            lastLocation = JsonUtil.jsonToBean(location, Location.class);
        }
        return lastLocation == null ? new Location(HANGZHOU_LAT, HANGZHOU_LON) : lastLocation;
    }

    private static long getLong(Context context, String key, long defVal) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getLong(key, defVal);
    }

    private static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    private static String getString(Context context, String key, String defVal) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, defVal);
    }

    /**
     * Returns null when nothing is stored, unlike getLastLocationWithDefault.
     */
    static Location getLastLocation(Context context) {
        String location = getString(context, LOCATION);
        if (!TextUtils.isEmpty(location)) {
            return JsonUtil.jsonToBean(location, Location.class);
        }
        return null;
    }
}
