/*
 * Receives a request's parsed Response, or an error code and message.
 */
package com.drateto.core.response;

public interface IResponseCallback {
    void callback(Response response);

    void exception(int code, String message);
}
