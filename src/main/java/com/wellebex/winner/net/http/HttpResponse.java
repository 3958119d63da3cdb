package com.wellebex.winner.net.http;

/**
 * The body of an HTTP answer; null data when the request failed.
 */
public class HttpResponse {
    private final byte[] data;

    public HttpResponse(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getBody() {
        return data;
    }

    public boolean isSuccess() {
        return data != null;
    }
}
