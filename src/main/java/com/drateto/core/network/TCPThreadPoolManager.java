package com.drateto.core.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single background thread for the work that goes with the push connection (code lists, auth data).
 */
public class TCPThreadPoolManager {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        if (runnable != null) executor.execute(runnable);
    }
}
