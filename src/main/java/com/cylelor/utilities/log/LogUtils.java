/*
 * Static wrappers over android.util.Log. log and d are two names for the same call, as are e and
 * error. debugEnabled is read on every call, so changing it takes effect at once.
 */
package com.cylelor.utilities.log;

import android.util.Log;

/**
 * Log front: debug and info lines are written only while debugEnabled; warnings and errors always.
 */
public final class LogUtils {
    private static final String DEFAULT_TAG = "Cylelor";

    public static boolean debugEnabled = false;

    private LogUtils() {
    }

    private static String text(String msg) {
        // A null message is logged as empty text instead of being passed to Log.
        return msg == null ? "" : msg;
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, text(msg));
        }
    }

    /**
     * Uses DEFAULT_TAG when the caller gives no tag.
     */
    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, text(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, text(msg), tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
