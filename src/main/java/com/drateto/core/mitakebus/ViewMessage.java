package com.drateto.core.mitakebus;

/**
 * An event sent to the network side (6 reconnect the push socket, 7 resend parked requests, 8 fail them).
 */
public class ViewMessage {
    public int event;
    public Object data;

    public ViewMessage(int event, Object data) {
        this.event = event;
        this.data = data;
    }
}
