// Stand-in for the Xiaomi push SDK's MiPushClient: the Xiaomi push service is absent here, so
// this client is never registered: it has no aliases and no registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>();
    }

    public static String getRegId(Context context) {
        return null;
    }
}
