/*
 * Maps the active connection onto the command codes. Any missing piece on the way (no Application,
 * no connectivity service, no active network) gives the same -1 as being offline.
 */
package com.evvatro.superapi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The current network as the server's commands name it: -1 none, 1 Wi-Fi (or any non-mobile link),
 * 2 = 2G (or an unknown mobile type), 3 = 3G, 4 = 4G and later.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static int getNetworkType() {
        ConnectivityManager manager = SuperUtils.getApplication() == null ? null
                : (ConnectivityManager) SuperUtils.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return -1;
        // Wi-Fi, Ethernet and every other non-mobile type return 1 without the subtype being
        // looked at.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return 1;
        // Example: an LTE or NR subtype returns 4, HSPA returns 3, and EDGE, GPRS or an unlisted
        // subtype falls through to the default 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                return 2;
        }
    }
}
