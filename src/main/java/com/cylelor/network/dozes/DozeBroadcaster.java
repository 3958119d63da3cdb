package com.cylelor.network.dozes;

/**
 * Source of device idle (doze) changes.
 */
public interface DozeBroadcaster {
    enum DozeStatus {
        ACTIVE,
        IDLE
    }

    void registerListener(DozeListener listener);

    void unregisterListener(DozeListener listener);
}
