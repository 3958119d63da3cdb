/*
 * Callback told of each switch between active and idle doze status.
 */
package com.cylelor.network.dozes;

public interface DozeListener {
    void onDozeStatusChanged(DozeBroadcaster.DozeStatus status);
}
