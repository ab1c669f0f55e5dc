/*
 * Hands every broadcast it receives to JacocoCodeCoverage.dumpCodeCoverageByJacoco with the
 * receiving context, ignoring the intent.
 */
package com.lordera.weex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


public class CoverageDataDumper extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){
        JacocoCodeCoverage.dumpCodeCoverageByJacoco(context);
    }
}
