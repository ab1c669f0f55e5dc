/*
 * Converts an EXIF degrees, minutes and seconds string such as "30/1,15/1,3600/100" to decimal
 * degrees text, negated for an "S" or "W" reference; with ref "S" that gives about -30.26. A
 * number that fails to parse becomes 0 as a numerator or 1 as a denominator. Fewer than three
 * parts, or a part without a slash, throws inside the try and returns an empty string.
 */
package com.evvatro.bapp.util;

import android.text.TextUtils;

/**
 * 将Exif信息读取的经纬度转化为浮点类型的与地图svr兼容的经纬度数据
 */
public class LatLonRational2FloatConverter {

    public static String convertRationalLatLonToFloat(
            String rationalString, String ref) {
        if (TextUtils.isEmpty(rationalString) || TextUtils.isEmpty(ref)) {
            return "";
        }
        try {
            String [] parts = rationalString.split(",");
            String[] pair;
            // A zero denominator divides to Infinity or NaN, which is returned as that text.
            pair = parts[0].split("/");
            double degrees= parseDouble(pair[0].trim(), 0.0)
                    / parseDouble(pair[1].trim(), 1.0);

            pair = parts[1].split("/");
            double minutes = parseDouble(pair[0].trim(), 0.0)
                    / parseDouble(pair[1].trim(), 1.0);

            pair = parts[2].split("/");
            double seconds = parseDouble(pair[0].trim(), 0.0)
                    / parseDouble(pair[1].trim(), 1.0);

            double result = degrees + (minutes / 60.0) + (seconds / 3600.0);
            if ("S".equals(ref) || "W".equals(ref)) {
                return Double.toString(-result);
            }
            return Double.toString(result);
        } catch (Throwable tr) {
            return "";
        }
    }

    /**
     * Any parse failure falls back to defaultValue.
     */
    private static double parseDouble(String str, double defaultValue) {
        double ret;
        try {
            ret = Double.parseDouble(str);
        } catch (Throwable tr) {
            ret = defaultValue;
        }
        return ret;
    }
}
