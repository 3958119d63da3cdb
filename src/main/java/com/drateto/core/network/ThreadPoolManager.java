package com.drateto.core.network;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The pool the HTTP requests run on. removeQueue drops a task that has not started yet.
 */
public class ThreadPoolManager {
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    static {
        executor.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) executor.execute(runnable);
    }

    public static void removeQueue(Runnable runnable) {
        if (runnable != null) executor.remove(runnable);
    }

    public static void clearQueue() {
        executor.getQueue().clear();
    }
}
