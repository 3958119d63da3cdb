/*
 * Handles quote answers on the main thread: it records the stock's sub type, passes the answer to
 * the widgets, and then passes it to an optional listener.
 */
package com.cylelor.utilities.level2.handler.request;

import com.cylelor.utilities.level2.data.Level2DataDispatcher;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

/**
 * Takes the level-2 quote (Level2RequestType.QUOTE_DETAIL): the dispatcher learns the stock's
 * sub type from it, the widgets get it, then the listener.
 */
public class QuoteDetailHandler extends Level2RequestHandler {
    public interface QuoteListener {
        void onQuote(QuoteResponse response);
    }

    private QuoteListener quoteListener;

    public QuoteDetailHandler(Level2DataDispatcher dispatcher) {
        super(dispatcher);
    }

    public void setQuoteListener(QuoteListener listener) {
        this.quoteListener = listener;
    }

    @Override
    public void handleResponse(Response response) {
        // Anything that is not a QuoteResponse, null included, is dropped here and never reaches
        // the widgets.
        if (!(response instanceof QuoteResponse)) {
            return;
        }
        QuoteResponse quote = (QuoteResponse) response;
        if (quote.quoteItems != null && !quote.quoteItems.isEmpty() && quote.quoteItems.get(0).subtype != null) {
            // Set before the widgets parse, so a widget reading getSubType sees this quote's
            // value; only the first item's sub type counts, and a null one keeps the old value.
            dispatcher.setSubType(quote.quoteItems.get(0).subtype);
        }
        super.handleResponse(response);
        if (quoteListener != null) {
            quoteListener.onQuote(quote);
        }
    }
}
