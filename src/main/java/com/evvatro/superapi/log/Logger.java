/*
 * Every call ends in the private log method. It reads the current Settings once, then drops lines
 * below its level or lines with no adapter. Printer only carries a tag into that path. init
 * replaces Settings wholesale, so a level or adapter set before it is lost.
 */
package com.evvatro.superapi.log;

import android.util.Log;

import com.evvatro.superapi.cmd.CMDBean;

import java.util.Map;

import okhttp3.Request;

/**
 * Tagged logger of the SDK. Lines at or above the set level go to the adapter (Logcat or the log
 * file); levels are CMDBean's LOGLEVEL_* values, so a debug command can lower the level for a while.
 */
public final class Logger {

    /** Where the lines go. */
    public interface LogAdapter {
        void log(int level, String tag, String message);
    }

    public static final class Settings {
        private int logLevel = CMDBean.LOGLEVEL_WARN;
        /**
         * Read by FileUtils.getLogFile, so changing it moves where FileLogAdapter appends.
         */
        private String fileName = "log.txt";
        private LogAdapter logAdapter = new AndroidLogAdapter();

        public Settings logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public int getLogLevel() {
            return logLevel;
        }

        public Settings fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public String getFileName() {
            return fileName;
        }

        public Settings logAdapter(LogAdapter logAdapter) {
            this.logAdapter = logAdapter;
            return this;
        }
    }

    public static final class Printer {
        private final String tag;

        private Printer(String tag) {
            this.tag = tag;
        }

        public void d(String message) {
            log(CMDBean.LOGLEVEL_DEBUG, tag, message);
        }

        public void w(String message) {
            log(CMDBean.LOGLEVEL_WARN, tag, message);
        }

        public void e(String message) {
            log(CMDBean.LOGLEVEL_ERROR, tag, message);
        }

        /**
         * Goes out at the debug level, so it passes only when the set level is at or below the
         * debug value.
         */
        public void http(Request request, Map<String, ?> params, String body) {
            d(request.method() + " " + request.url() + " params:" + params + " body:" + body);
        }
    }

    /**
     * Volatile so a Settings object swapped in by init on one thread is seen by loggers on the
     * others.
     */
    private static volatile Settings sSettings = new Settings();

    private Logger() {
    }

    public static Settings init() {
        sSettings = new Settings();
        return sSettings;
    }

    public static Settings getSettings() {
        return sSettings;
    }

    public static Printer t(String tag) {
        return new Printer(tag);
    }

    public static void e(String tag, String message) {
        log(CMDBean.LOGLEVEL_ERROR, tag, message);
    }

    public static void e(String tag, Throwable throwable) {
        log(CMDBean.LOGLEVEL_ERROR, tag, Log.getStackTraceString(throwable));
    }

    /** Stops logging until the next init. */
    public static void close() {
        // Clears the adapter of the current Settings only; init builds a new Settings whose
        // default adapter is Logcat again.
        sSettings.logAdapter(null);
    }

    private static void log(int level, String tag, String message) {
        // Copied to a local so the level check and the adapter call use the same Settings even if
        // init runs meanwhile; a null message is passed on as the text null.
        Settings settings = sSettings;
        if (level >= settings.logLevel && settings.logAdapter != null) {
            settings.logAdapter.log(level, tag, String.valueOf(message));
        }
    }
}
