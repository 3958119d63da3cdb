package com.cylelor.trade.state.bond.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A refresh run on the main thread: once by run(), or every interval after start() until stop().
 */
public abstract class BondRefreshTask implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval;

    public abstract void refresh();

    @Override
    public void run() {
        refresh();
        if (interval > 0) {
            handler.postDelayed(this, interval);
        }
    }

    public void start(long intervalMillis) {
        stop();
        interval = intervalMillis;
        handler.postDelayed(this, intervalMillis);
    }

    public void stop() {
        interval = 0;
        handler.removeCallbacks(this);
    }
}
