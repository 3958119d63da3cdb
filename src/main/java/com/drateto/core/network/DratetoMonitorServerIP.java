/*
 * Keeps listeners in a map by key and, when the first one is added, starts one scheduled thread
 * that calls refresh on each of them at a fixed rate.
 */
package com.drateto.core.network;

import com.drateto.core.AppInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Polls the server lists: every AppInfo.refreshTime milliseconds each listener's refresh() runs. A
 * listener added again under the same key replaces the earlier one.
 */
public class DratetoMonitorServerIP {

    public interface INotificationListener {
        void networkStatus(int type);

        void refresh();
    }

    private static DratetoMonitorServerIP instance;
    /**
     * A concurrent map, so listeners can be added while the timer thread is iterating over them.
     */
    private final ConcurrentHashMap<String, INotificationListener> listeners = new ConcurrentHashMap<String, INotificationListener>();
    private ScheduledExecutorService timer;

    public static synchronized DratetoMonitorServerIP getInstance() {
        if (instance == null) instance = new DratetoMonitorServerIP();
        return instance;
    }

    public synchronized void addNotificationListener(String key, INotificationListener listener) {
        listeners.put(key, listener);
        // The timer is created once; later adds only join the map and are picked up on the next
        // tick.
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
            // A floor of one second, so a refreshTime of 300 still gives a 1000 ms period.
            long period = Math.max(AppInfo.refreshTime, 1000);
            timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    for (INotificationListener l : listeners.values()) {
                        // Caught per listener, so one failing refresh neither skips the rest nor,
                        // by escaping run, stops the fixed-rate schedule.
                        try {
                            l.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 0, period, TimeUnit.MILLISECONDS);
        }
    }
}
