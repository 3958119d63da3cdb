package com.wellebex.winner.tools;

import android.os.Handler;
import android.os.Message;

/**
 * Sends a text to a handler as a message of the given what.
 */
public final class HandlerUtils {
    private HandlerUtils() {
    }

    public static void sendMessage(Handler handler, int what, String text) {
        if (handler == null) return;
        Message msg = handler.obtainMessage(what, text);
        handler.sendMessage(msg);
    }
}
