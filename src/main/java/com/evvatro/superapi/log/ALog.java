/*
 * Holds one Config for the whole process. Both init and getConfig return that same object, so a
 * switch set through either one is seen through the other.
 */
package com.evvatro.superapi.log;

import android.app.Application;

/**
 * The SDK's second log switch, set from isEnableLog.
 */
public final class ALog {

    public static final class Config {
        private boolean logSwitch = true;

        /**
         * Returns the same Config, so calls can be chained.
         */
        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }

    private static final Config CONFIG = new Config();

    private ALog() {
    }

    public static Config init(Application application) {
        return CONFIG;
    }

    public static Config getConfig() {
        return CONFIG;
    }
}
