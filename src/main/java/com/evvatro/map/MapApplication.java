/*
 * Application subclass whose startup only runs the framework's default onCreate.
 */
package com.evvatro.map;

import android.app.Application;

public class MapApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
