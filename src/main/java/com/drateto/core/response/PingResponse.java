package com.drateto.core.response;

/**
 * Round trip time of a ping in milliseconds.
 */
public class PingResponse extends Response {
    public long time;
}
