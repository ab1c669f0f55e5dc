package com.lordera.weex.util;

import android.content.Context;

import com.lordera.qccr.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test-build helper: writes this process's JaCoCo coverage data to files/coverage.ec. Builds
 * without the JaCoCo runtime on the class path only log that there is nothing to dump.
 */
public class JacocoCodeCoverage {
    private static final String TAG = "JacocoCodeCoverage";

    public static void dumpCodeCoverageByJacoco(Context context) {
        File file = new File(context.getFilesDir(), "coverage.ec");
        try {
            Object agent = Class.forName("org.jacoco.agent.rt.RT").getMethod("getAgent").invoke(null);
            byte[] data = (byte[]) Class.forName("org.jacoco.agent.rt.IAgent")
                    .getMethod("getExecutionData", boolean.class).invoke(agent, false);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            Logger.d(TAG, "coverage written to " + file);
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "no JaCoCo runtime, no coverage to dump");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
}
