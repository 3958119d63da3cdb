package com.wellebex.winner.trade.query;

import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.trade.views.listview.ListRow;

import java.util.List;

/**
 * A trade query: the request it sends (null when none can be built) and the rows its answer gives.
 */
public interface TradeRequest extends TradeQueryBase {
    QuoteRequest2 buildRequest();

    List<ListRow> parseResponse(ResponseMessage response);
}
