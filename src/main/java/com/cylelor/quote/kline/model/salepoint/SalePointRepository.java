/*
 * Abstracts the sale-point data source as three callback-based fetches: a buy-flag check, and two
 * signal queries, one from a first-load date and one over a begin–end range.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.cylelor.quote.kline.model.salepoint.response.SalePointCheckResponse;
import com.cylelor.quote.kline.model.salepoint.response.SalePointSignalsResponse;
import com.wellebex.winner.model.StockInfo2;

public interface SalePointRepository {
    void fetchCheck(CheckCallback callback);
    void fetchSignals(StockInfo2 stock, String firstLoadDate, SignalsCallback callback);
    void fetchSignalsByDate(StockInfo2 stock, String begin, String end, SignalsCallback callback);

    interface CheckCallback {
        void onSuccess(SalePointCheckResponse response);
        void onFailure(String msg);
    }

    interface SignalsCallback {
        void onSuccess(SalePointSignalsResponse response);
        void onFailure(String msg);
    }
}
