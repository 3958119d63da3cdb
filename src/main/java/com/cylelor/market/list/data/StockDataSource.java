/*
 * Sends the ranking request for a stock list from its config, picking the market type, sort field,
 * direction and fields. A subclass changes the fields or the market by overriding getFields or
 * getMarketType.
 */
package com.cylelor.market.list.data;

import android.os.Handler;

import com.cylelor.market.list.model.QuoteListConfig;
import com.wellebex.winner.request.RequestSender;

/**
 * Stocks of the configured market type, ranked by the configured field and direction (rise
 * first when none is given).
 */
public class StockDataSource extends QuoteDataSource {
    private static final int DEFAULT_SORT = 10057;

    public StockDataSource(QuoteListConfig config) {
        super(config);
    }

    protected int getMarketType() {
        return config.getRequest().getMarketType();
    }

    protected byte[] getFields() {
        return STOCK_FIELDS;
    }

    @Override
    protected int sendRequest(Handler handler) {
        QuoteRequest2 request = config.getRequest();
        // sort_field wins over sequence_id, and DEFAULT_SORT is used when neither is set.
        int sort = request.getSortField() != null ? request.getSortField()
                : request.getSequenceId() != null ? request.getSequenceId() : DEFAULT_SORT;
        byte direction = request.getUpDownType() != null ? request.getUpDownType() : 1;
        // Starts at row 0 and asks for the list's count of rows.
        return RequestSender.sendRankRequest(getMarketType(), (short) 0, (short) config.getCount(), sort,
                direction, getFields(), null, handler);
    }
}
