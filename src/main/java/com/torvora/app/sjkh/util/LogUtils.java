package com.torvora.app.sjkh.util;

import android.util.Log;

/**
 * Log of the account-opening web module, under one tag.
 */
public class LogUtils {

    private static final String TAG = "sjkh";

    private LogUtils() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
