/*
 * Turns a past timestamp in milliseconds into a localized "last update" label for pull-to-refresh,
 * choosing seconds, minutes, hours or a full date by how long ago it was.
 */
package com.evvatro.ptr.utils;

import android.content.Context;

import com.evvatro.ptr.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * One formatter shared by all calls, used only for timestamps more than a day old.
     */
    private static SimpleDateFormat sDataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getFriendlyUpdateTime(Context context, long time) {
        // -1 marks a timestamp that was never set, so no label is shown.
        if (time == -1) {
            return null;
        }

        Date date = new Date();
        long distance = date.getTime() - time;

        int since = (int) (distance / 1000);

        StringBuilder stringBuilder = new StringBuilder();
        if (distance < 0) {
            return null;
        } else if (since <= 0) {
            return null;
        }

        stringBuilder.append(context.getString(R.string.cube_ptr_last_update));
        if (since < 60) {
            stringBuilder.append(since + context.getString(R.string.cube_ptr_seconds_ago));
        } else {

            int minutes = since / 60;
            // The bands are strict: 3,600 s still reads as 60 minutes, 7,500 s gives 125 minutes
            // and so 2 hours, and only past 24 hours does the full date appear.
            if (minutes > 60) {

                int hours = minutes / 60;
                if (hours > 24) {
                    Date pre = new Date(time);
                    stringBuilder.append(sDataFormat.format(pre));
                } else {
                    stringBuilder.append(hours + context.getString(R.string.cube_ptr_hours_ago));
                }

            } else {
                stringBuilder.append(minutes + context.getString(R.string.cube_ptr_minutes_ago));
            }
        }
        return stringBuilder.toString();
    }
}
