/*
 * Passes volume-by-price answers to the widgets and then to an optional listener, on the main
 * thread.
 */
package com.cylelor.utilities.level2.handler.request;

import com.cylelor.utilities.level2.data.Level2DataDispatcher;
import com.drateto.core.response.MorePriceResponse;
import com.drateto.core.response.Response;

/**
 * Takes the volume by price (Level2RequestType.MORE_PRICE): the widgets get it, then the listener.
 */
public class MorePriceHandler extends Level2RequestHandler {
    public interface MorePriceListener {
        void onMorePrice(MorePriceResponse response);
    }

    private MorePriceListener morePriceListener;

    public MorePriceHandler(Level2DataDispatcher dispatcher) {
        super(dispatcher);
    }

    public void setMorePriceListener(MorePriceListener listener) {
        this.morePriceListener = listener;
    }

    @Override
    public void handleResponse(Response response) {
        super.handleResponse(response);
        // The listener runs after the widgets and also gets null when the answer is null; any
        // other answer type reaches only the widgets.
        if (morePriceListener != null && (response == null || response instanceof MorePriceResponse)) {
            morePriceListener.onMorePrice((MorePriceResponse) response);
        }
    }
}
