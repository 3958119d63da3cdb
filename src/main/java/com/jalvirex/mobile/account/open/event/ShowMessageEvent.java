/*
 * Immutable event holding one message text, set in the constructor and never changed.
 */
package com.jalvirex.mobile.account.open.event;

/**
 * 提示一条消息
 */
public class ShowMessageEvent {
    private final String message;

    public ShowMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
