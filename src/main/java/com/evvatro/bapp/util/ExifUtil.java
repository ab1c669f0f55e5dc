/*
 * Reads the capture time and GPS position from an image file's EXIF tags with ExifInterface and
 * returns them in a map under the keys dateTime, latitude and longitude. Coordinates pass through
 * LatLonRational2FloatConverter to become signed decimal degrees, and the time goes through
 * dateToStandard. A missing tag, an unparsable date or a malformed coordinate yields an empty
 * string for its key, while an IOException when opening the file yields an empty map.
 */
package com.evvatro.bapp.util;

import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ExifUtil {

    public static HashMap<String, String> getExifInfo(String path) {
        HashMap<String, String> exifInfo = new HashMap<>();
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            String dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            String latitude = LatLonRational2FloatConverter.convertRationalLatLonToFloat(
                    exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE),
                    exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            String longitude = LatLonRational2FloatConverter
                    .convertRationalLatLonToFloat(
                            exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE),
                            exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
            exifInfo.put("dateTime", dateToStandard(dateTime));
            exifInfo.put("latitude", latitude);
            exifInfo.put("longitude", longitude);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exifInfo;
    }

    /**
     * exif的time转化成标准时间格式。
     *
     * @param date exif的time
     * @return yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static String dateToStandard(String date) {
        // An absent tag arrives as null, which also returns an empty string.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // EXIF writes the date part with colons; parsing with this pattern and formatting with the
        // next one swaps them for dashes and leaves the time unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
        try {
            Date d = sdf.parse(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return sdf2.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails.
        return "";
    }
}
