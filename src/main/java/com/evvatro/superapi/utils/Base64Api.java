package com.evvatro.superapi.utils;

import android.util.Base64;

/**
 * Base64 of the request signature, on one line.
 */
public final class Base64Api {

    private Base64Api() {
    }

    public static String encodeToString(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
