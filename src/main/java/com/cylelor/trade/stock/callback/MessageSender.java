/*
 * Passes non-empty text to a Handler via HandlerUtils with the fixed code 4; empty or null text,
 * or a null handler, sends nothing.
 */
package com.cylelor.trade.stock.callback;

import android.os.Handler;

public class MessageSender {

    public static void sendMessage(String message, Handler handler) {
        if ((message == null) || ("".equals(message))) {
            return;
        }

        if (handler != null){
            com.wellebex.winner.tools.HandlerUtils.sendMessage(handler, 4, message);
        }

    }
}
