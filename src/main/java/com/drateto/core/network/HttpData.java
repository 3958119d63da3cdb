package com.drateto.core.network;

import java.util.concurrent.ConcurrentHashMap;

/**
 * One HTTP answer: status code and message, the body as text (data) or bytes (b), and the
 * response headers under lowercased names.
 */
public class HttpData {
    public String key;
    public int code;
    public String message;
    public String data;
    public byte[] b;
    public ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();
    public String requestIp;
    public String market;
    public IRequestCallback requestCallback;

    @Override
    public String toString() {
        return "HttpData{key=" + key + ", code=" + code + ", message=" + message + ", market=" + market
                + ", requestIp=" + requestIp + ", data=" + data + "}";
    }
}
