/*
 * The IOException the JSON wrappers throw, holding a message or the library exception as its
 * cause.
 */
package com.wellebex.winner.json;

/**
 * Bad or missing JSON.
 */
public class JsonException extends java.io.IOException {
    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }
}
