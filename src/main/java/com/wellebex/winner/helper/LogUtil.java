package com.wellebex.winner.helper;

import android.util.Log;

/**
 * Log lines of the app under one tag.
 */
public final class LogUtil {
    private static final String TAG = "winner";

    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
