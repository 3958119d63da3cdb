/*
 * Keeps the last list of market types asked for and sends a copy of it through
 * RequestSender.subscribeMarkets. Each call replaces the list rather than adding to it.
 */
package com.wellebex.winner.subscription;

import android.os.Handler;

import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * The market types whose quote lists are pushed to the handler.
 */
public final class QuoteSubscription {
    private static final List<Short> markets = new ArrayList<>();

    private QuoteSubscription() {
    }

    public static synchronized void subscribe(List<Short> types, Handler handler) {
        markets.clear();
        // A null list clears all types and still sends the request.
        if (types != null) markets.addAll(types);
        RequestSender.subscribeMarkets(new ArrayList<>(markets), handler);
    }

    public static synchronized List<Short> getMarkets() {
        return new ArrayList<>(markets);
    }
}
