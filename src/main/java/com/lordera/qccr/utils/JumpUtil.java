/*
 * Starts an activity and hands it an object through CacheUtil instead of the Intent, under the key
 * "JumpUtil_" plus the target class's full name. The started activity gets the object back by
 * calling getActivityData with its own class.
 */
package com.lordera.qccr.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

@Deprecated
public class JumpUtil {
    public static final String TAG = "JumpUtil";
    private static final int EXPIRED_TIME = 10 * 1000;

    public static void JumpToActivity(Context context, Class<?> activity, Object obj) {
        // A class that is not an Activity subclass is rejected with IllegalArgumentException
        // before anything is cached or started.
        Preconditions.checkArgument(Activity.class.isAssignableFrom(activity));
        if (obj != null) {
            // A null object stores nothing; any other value is wrapped by valueToOptional before
            // caching.
            CacheUtil.putOnce(String.format("%s_%s", TAG, activity.getName()), CacheUtil.valueToOptional(obj));
        }
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
    }

    public static void JumpToActivityForResult(Activity context, Class<?> activity, int requestCode, Object obj) {
        Preconditions.checkArgument(Activity.class.isAssignableFrom(activity));
        if (obj != null) {
            CacheUtil.putOnce(String.format("%s_%s", TAG, activity.getName()), CacheUtil.valueToOptional(obj));
        }
        Intent intent = new Intent(context, activity);
        context.startActivityForResult(intent, requestCode);
    }

    public static Object getActivityData(Class<?> activity) {
        Optional optional = CacheUtil.get(String.format("%s_%s", TAG, activity.getName()));
        // A missing entry and an absent Optional both give null.
        if (optional == null || !optional.isPresent()) {
            return null;
        }
        return optional.get();
    }
}
