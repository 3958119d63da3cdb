/*
 * Receives a finished HTTP answer, or the answer of a failed request.
 */
package com.drateto.core.network;

public interface IHttpCallback {
    void callback(HttpData data);

    void exception(HttpData data);
}
