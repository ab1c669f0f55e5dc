package com.evvatro.superapi.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Turns a body that is not a bare JSON object back into one: it drops a byte-order mark and
 * surrounding blanks, unwraps a JSONP call "name({...})" and decodes Base64 text; anything else is
 * returned as it came.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static String mixDecode(String body) {
        String text = body.replace("\uFEFF", "").trim();
        int open = text.indexOf('(');
        if (open > 0 && text.endsWith(")") && text.charAt(open + 1) == '{') {
            return text.substring(open + 1, text.length() - 1);
        }
        if (!text.startsWith("{")) {
            try {
                String decoded = new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
                if (decoded.startsWith("{")) return decoded;
            } catch (IllegalArgumentException ignored) {
            }
        }
        return text;
    }
}
