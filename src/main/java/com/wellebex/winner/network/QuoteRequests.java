package com.wellebex.winner.network;

import android.os.Handler;

import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.model.StockInfo2;
import com.wellebex.winner.request.RequestSender;

import java.util.List;

/**
 * Quote requests of the chart screens.
 */
public final class QuoteRequests {
    private QuoteRequests() {
    }

    /** The broker queue (and depth) of an HK stock. */
    public static int requestHkQueue(StockInfo2 stock, Handler handler) {
        return RequestSender.requestHkQuote(stock, handler);
    }

    public static int requestQuoteFields(CodeInfo code, List<Byte> fields, Handler handler) {
        return RequestSender.requestQuoteFields(code, fields, handler);
    }
}
