/*
 * Sorts a link into one of three outcomes. A link that isScheme accepts and whose scheme is
 * "qccrmerchant" becomes a Scheme carrying its host, path and jump data. Any other link that
 * isScheme accepts is launched as an Intent and yields null. Everything else yields new
 * Scheme(true) for the caller to handle.
 */
package com.evvatro.bapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evvatro.bapp.entity.Scheme;

public class SchemeUtil {


    public static Scheme analysisScheme(Context context, String url) {
        Uri uri = Uri.parse(url);
        if (isScheme(url) && "qccrmerchant".equals(uri.getScheme())) {
            Scheme scheme = new Scheme();
            scheme.setHost(uri.getHost());
            scheme.setPath(uri.getPath());
            if (url.contains("as=")) {
                // Takes the text between the first "as=" and the next one, e.g. "x?as=a&bas=c"
                // gives "a&b", and "x?as=" gives "".
                scheme.setJumpData(url.split("as=", -1)[1]);
            }
            return scheme;
        } else {
            if (isScheme(url)) {
                startSchemeActivity(context, url);
                return null;
            } else {
                return new Scheme(true);
            }
        }
    }

    //判断是否是scheme
    private static boolean isScheme(String url) {
        // && binds tighter than ||, so a link passes if it contains both "platformapi" and
        // "startapp", or contains "platformapi/startapp", or does not start with "http", "https"
        // or "ftp".
        return url.contains("platformapi") && url.contains("startapp") || url.contains("platformapi/startapp")
                || !(url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"));
    }

    //跳转到其他app
    private static void startSchemeActivity(Context context, String url) {
        try {
            // URI_INTENT_SCHEME parses "intent:" URIs with their extras; adding BROWSABLE and
            // clearing the component and selector leaves only activities that accept browsable
            // links as targets.
            Intent intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (Exception e) {
            // Parse errors and a missing target activity are caught and printed here, so nothing
            // is launched and the caller still gets null.
            e.printStackTrace();
        }
    }

}
