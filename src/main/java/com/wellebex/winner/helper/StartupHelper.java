/*
 * Keeps the start time and the process name in static fields that init fills; getElapsed and
 * getProcessName read them, so init must run first.
 */
package com.wellebex.winner.helper;

import android.os.SystemClock;
import android.util.Log;

import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Records the start of the application run.
 */
public final class StartupHelper {
    private static long startTime;
    private static String processName;

    private StartupHelper() {
    }

    public static void init(WinnerApplication app) {
        startTime = SystemClock.elapsedRealtime();
        processName = app.getApplicationInfo().processName;
        Log.i("StartupHelper", "start " + processName);
    }

    /** Milliseconds since init. */
    public static long getElapsed() {
        // Before init, startTime is zero, so this returns the whole elapsed realtime since boot.
        return SystemClock.elapsedRealtime() - startTime;
    }

    public static String getProcessName() {
        return processName;
    }
}
