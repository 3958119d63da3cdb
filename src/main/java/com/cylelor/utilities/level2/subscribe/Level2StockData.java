package com.cylelor.utilities.level2.subscribe;

import com.cylelor.utilities.level2.data.model.StockData;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

/**
 * Level-2 data of a subscriber: the quote and the order queues of a push, or an answer.
 */
public class Level2StockData extends StockData {
    private final QuoteItem quoteItem;
    private final OrderListArrCouple orders;
    private final Response response;

    public Level2StockData(QuoteItem quoteItem, OrderListArrCouple orders, Response response) {
        this.response = response;
        this.orders = orders;
        if (quoteItem == null && response instanceof QuoteResponse && ((QuoteResponse) response).quoteItems != null
                && !((QuoteResponse) response).quoteItems.isEmpty()) {
            quoteItem = ((QuoteResponse) response).quoteItems.get(0);
        }
        this.quoteItem = quoteItem;
    }

    public QuoteItem getQuoteItem() {
        return quoteItem;
    }

    public OrderListArrCouple getOrders() {
        return orders;
    }

    public Response getResponse() {
        return response;
    }
}
