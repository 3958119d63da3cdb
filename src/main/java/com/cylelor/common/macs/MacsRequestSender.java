/*
 * Entry point for the trade screens that passes RequestCallback and ResponseListener requests to
 * MacsRequestExecutor unchanged, so they share its thread pool and delivery on the main thread.
 */
package com.cylelor.common.macs;

import com.wellebex.winner.net.http.RequestCallback;
import com.wellebex.winner.net.http.ResponseListener;
import com.wellebex.winner.net.request.RequestSource;

/**
 * Sends info server requests for the trade screens; see MacsRequestExecutor.
 */
public final class MacsRequestSender {
    private MacsRequestSender() {
    }

    public static void send(RequestSource source, RequestCallback callback) {
        MacsRequestExecutor.execute(source, callback);
    }

    public static void send(RequestSource source, ResponseListener listener) {
        MacsRequestExecutor.execute(source, listener);
    }
}
