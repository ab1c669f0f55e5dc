/*
 * Loads the native library qccr when the class initializes and exposes its generateValue;
 * instances can't be created.
 */
package com.lordera.qccr.utils;

@Deprecated
public class SecurityUtil {

    static {
        System.loadLibrary("qccr");
    }

    // JNI function
    public static native String generateValue(String appKey, String keyHeader, String methodName);

    private SecurityUtil() {

    }

}
