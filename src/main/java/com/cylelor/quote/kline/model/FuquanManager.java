/*
 * Static, process-wide holder. The first getCurrent reads the stored index and converts it with
 * fromIndex. setCurrent saves the ordinal as a string and then notifies the registered listeners
 * in the order they were added.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.draw.BoundedList;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Holds the chosen FuquanType, persisted under "kline_fuquan", and tells listeners of a change.
 */
public class FuquanManager {
    private static final String KEY = "kline_fuquan";
    /**
     * Holds at most five listeners; adding a sixth silently drops the one registered first.
     */
    private static final BoundedList<FuquanListener> listeners = new BoundedList<>(5);
    private static FuquanType current;

    public static FuquanType getCurrent() {
        if (current == null) {
            // The stored index passes through fromIndex, so a missing or out-of-range value yields
            // FORWARD.
            current = FuquanType.fromIndex(WinnerApplication.getInstance().getPreferenceStore().getInt(KEY));
        }
        return current;
    }

    public static void setCurrent(FuquanType type) {
        // A null or unchanged choice returns before anything is saved or any listener is notified.
        if (type == null || type == getCurrent()) {
            return;
        }
        current = type;
        WinnerApplication.getInstance().getPreferenceStore().setString(KEY, String.valueOf(type.ordinal()));
        for (int i = 0, len = listeners.size(); i < len; i++) {
            listeners.get(i).onFuquanChanged(type);
        }
    }

    public static void addListener(FuquanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(FuquanListener listener) {
        listeners.remove(listener);
    }

    public interface FuquanListener {
        void onFuquanChanged(FuquanType type);
    }
}
