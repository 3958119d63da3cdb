package com.wellebex.winner.json;

/**
 * Bad or missing JSON.
 */
public class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }
}
