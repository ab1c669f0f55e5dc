package com.evvatro.map;

import android.app.Application;

/**
 * Adds nothing beyond the base Application onCreate.
 */
public class app extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
