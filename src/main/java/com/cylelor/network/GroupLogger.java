package com.cylelor.network;

import android.util.Log;

/**
 * Logs of the connection layer, grouped by subject ("DOZE-STATUS", "MACS", ...); written only while
 * enabled. id names the connection a line is about, -1 for none.
 */
public final class GroupLogger {
    private static volatile boolean enabled = false;

    private GroupLogger() {
    }

    public static void enable(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String group, String tag, int id, String message) {
        if (enabled) {
            Log.i(tag, "[" + group + "]" + (id >= 0 ? "[" + id + "] " : " ") + message);
        }
    }
}
