package com.wellebex.winner.net.http;

/**
 * Receives the answer of an HTTP request on the main thread.
 */
public interface ResponseListener {
    void onResponse(HttpResponse response);
}
