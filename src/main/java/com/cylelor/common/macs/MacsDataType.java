package com.cylelor.common.macs;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The two MACS connections. Each holds its current state and the callbacks that follow it; both
 * add the bytes they move to one traffic count.
 */
public enum MacsDataType {
    QUOTE,
    TRADE;

    private static final AtomicLong traffic = new AtomicLong();

    private final CopyOnWriteArrayList<MacsStatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile MacsStatus status = MacsStatus.Disconnected;

    public static MacsDataType of(boolean trade) {
        return trade ? TRADE : QUOTE;
    }

    /**
     * Bytes sent and received over both connections since start.
     */
    public static long getTrafficStatic() {
        return traffic.get();
    }

    public static void addTraffic(long bytes) {
        traffic.addAndGet(bytes);
    }

    public void register(MacsStatusCallback callback) {
        if (callback != null && callbacks.addIfAbsent(callback)) {
            callback.update(status);
        }
    }

    public void unregister(MacsStatusCallback callback) {
        callbacks.remove(callback);
    }

    public MacsStatus getStatus() {
        return status;
    }

    public void setStatus(MacsStatus newStatus) {
        if (newStatus == null || newStatus == status) {
            return;
        }
        status = newStatus;
        for (MacsStatusCallback callback : callbacks) {
            callback.update(newStatus);
        }
    }
}
