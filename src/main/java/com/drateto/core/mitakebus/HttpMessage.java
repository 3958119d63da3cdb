package com.drateto.core.mitakebus;

/**
 * A step of the login handshake: event number, outcome, its data or the error code and text.
 */
public class HttpMessage {
    public int event;
    public boolean success;
    public Object data;
    public String description;
    public int code;
    public Object mOther;

    public HttpMessage(int event, boolean success) {
        this.event = event;
        this.success = success;
    }

    public HttpMessage(int event, boolean success, Object data) {
        this(event, success);
        this.data = data;
    }

    public HttpMessage(int event, boolean success, String description, int code) {
        this(event, success);
        this.description = description;
        this.code = code;
    }
}
