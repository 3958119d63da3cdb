/*
 * Defines the contract for a sale-point signal cache: callers load signals for a stock into a
 * date-keyed map, read that map or the latest buy signal, query the buy flag once through a
 * listener, and clear everything.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.wellebex.winner.model.StockInfo2;

import java.util.Map;

public interface SalePointStore {
    Map<String, SignalModel> getSignals();
    void registerListener(BuyFlagListener listener);
    void loadSignals(StockInfo2 stock, String firstLoadDate, SignalsLoadCallback callback);
    void loadSignalsByDate(StockInfo2 stock, String begin, String end, SignalsLoadCallback callback);
    void clear();
    SignalModel getLatestBuySignal();

    interface BuyFlagListener {
        void onBuyFlag(boolean hasBuyFlag);
        void onError();
    }

    interface SignalsLoadCallback {
        void onLoaded(Map<String, SignalModel> signalMap);
    }
}
