package com.cylelor.app.router;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread: at once when already there, else posted to it. */
public final class MainLooper {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainLooper() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
