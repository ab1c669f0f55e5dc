/*
 * Logs which Weex page is shown: recordWeex puts the URL in a one-entry map under "weex_page", and
 * setPageExtra logs that map as JSON under the tag NebulaRecord-Page.
 */
package com.lordera.weex.util;

import android.app.Activity;

import com.lordera.qccr.utils.JsonUtil;
import com.lordera.qccr.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class NebulaRecordWeex {

    private static void setPageExtra(Activity activity,Map<String, String> extra) {
        Logger.d("NebulaRecord-Page", JsonUtil.objectToJson(extra));
    }

    public static void recordWeex(Activity activity, String weexUrl){
        Map<String, String> extra = new HashMap<>();
        extra.put("weex_page", weexUrl);
        setPageExtra(activity, extra);
    }
}
