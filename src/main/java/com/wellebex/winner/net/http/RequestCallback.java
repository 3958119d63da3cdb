package com.wellebex.winner.net.http;

/**
 * Receives the answer of an HTTP request on the main thread.
 */
public interface RequestCallback {
    void onResponse(HttpResponse response);
}
