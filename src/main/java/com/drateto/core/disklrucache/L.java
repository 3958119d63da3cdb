package com.drateto.core.disklrucache;

import android.util.Log;

/**
 * Logger of the quote client. Debug output (teleBack, curl) is written only while isDebug is set.
 */
public class L {
    private static final String TAG = "drateto";
    public static boolean isDebug = false;

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void teleBack(String msg) {
        if (isDebug) Log.d(TAG, String.valueOf(msg));
    }

    /** Logs a GET as the equivalent curl command line. */
    public static void curl(String[][] headers, String url) {
        if (!isDebug) return;
        StringBuilder sb = new StringBuilder("curl");
        if (headers != null) {
            for (String[] h : headers) {
                if (h != null && h.length > 1) sb.append(" -H \"").append(h[0]).append(": ").append(h[1]).append('"');
            }
        }
        Log.d(TAG, sb.append(" \"").append(url).append('"').toString());
    }

    public static void curlPost(String body) {
        if (isDebug) Log.d(TAG, "curl -X POST -d '" + body + "'");
    }
}
