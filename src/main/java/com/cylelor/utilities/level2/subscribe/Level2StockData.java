package com.cylelor.utilities.level2.subscribe;

import com.cylelor.trade.detail.widget.TenPriceInfo;
import com.cylelor.utilities.level2.push.packers.OrderListArrCouple;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.Response;

/**
 * Level-2 data of a subscriber: the quote and the order queues of a push, or an answer. The detail view
 * hands it on whole to its ten-price view, which reads it as TenPriceInfo: the levels of the quote, if any.
 */
public class Level2StockData extends TenPriceInfo {
    private final QuoteItem quoteItem;
    private final OrderListArrCouple orders;
    private final Response response;

    public Level2StockData(QuoteItem quoteItem, OrderListArrCouple orders, Response response) {
        super(quoteOf(quoteItem, response) != null ? quoteOf(quoteItem, response) : new QuoteItem());
        this.response = response;
        this.orders = orders;
        this.quoteItem = quoteOf(quoteItem, response);
    }

    private static QuoteItem quoteOf(QuoteItem quoteItem, Response response) {
        if (quoteItem == null && response instanceof QuoteResponse && ((QuoteResponse) response).quoteItems != null
                && !((QuoteResponse) response).quoteItems.isEmpty()) {
            return ((QuoteResponse) response).quoteItems.get(0);
        }
        return quoteItem;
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
