package com.cylelor.common.macs;

/**
 * A view showing the state of a MACS connection.
 */
public interface MacsStatusHost {
    void updateStatus(MacsStatus status);

    void setRetryListener(Runnable retry);

    void show();

    void hide();
}
