package com.cylelor.common.macs;

import android.os.Handler;
import android.os.Looper;

/**
 * Follows the state of one MACS connection (registered on MacsDataType.QUOTE or TRADE) and shows it
 * on the status host. Hooks: onStatusChanged on every change, onReconnect when the connection comes
 * back after a failure, onRetry when the user taps the status bar.
 */
public abstract class MacsStatusCallback {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile MacsStatus status = MacsStatus.Disconnected;

    public abstract MacsStatusHost getStatusHost();

    public MacsStatus getStatus() {
        return status;
    }

    public void onStatusChanged() {
    }

    public void onReconnect() {
    }

    public void onRetry() {
    }

    /**
     * Stops following both connections.
     */
    public void release() {
        for (MacsDataType type : MacsDataType.values()) {
            type.unregister(this);
        }
    }

    /**
     * Called by MacsDataType with the connection's state; runs the hooks on the UI thread.
     */
    void update(final MacsStatus newStatus) {
        final MacsStatus old = status;
        status = newStatus;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MacsStatusHost host = getStatusHost();
                if (host != null) {
                    host.setRetryListener(new Runnable() {
                        @Override
                        public void run() {
                            onRetry();
                        }
                    });
                    host.updateStatus(newStatus);
                }
                if (old != newStatus) {
                    onStatusChanged();
                    if (newStatus == MacsStatus.Connected && old == MacsStatus.Failed) {
                        onReconnect();
                    }
                }
            }
        });
    }
}
