/*
 * Receives the HTTP answer of a request, or an error code and message.
 */
package com.drateto.core.network;

public interface IRequestCallback {
    void callback(HttpData data);

    void exception(int code, String message);
}
