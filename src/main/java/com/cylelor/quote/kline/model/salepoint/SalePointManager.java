/*
 * Keeps buy/sell point signals for the K-line, keyed by trade date, and fetches them through a
 * remote repository. Both load methods return early without invoking the callback when sale points
 * are hidden or the stock's market suffix is not sh or sz. Otherwise each successful response is
 * merged into one shared map that grows across loads until clear. Failed loads are dropped
 * silently, and the latest buy signal is captured only from loads without a date range.
 */
package com.cylelor.quote.kline.model.salepoint;

import com.cylelor.quote.kline.model.salepoint.response.SalePointCheckResponse;
import com.cylelor.quote.kline.model.salepoint.response.SalePointSignalsResponse;
import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.wellebex.winner.model.StockInfo2;

import java.util.HashMap;
import java.util.Map;

public class SalePointManager implements SalePointStore {

    /**
     * Accumulates signals from every load; a later response with the same trade date overwrites
     * the earlier entry.
     */
    private Map<String, SignalModel> signalMap = new HashMap<>();
    private SalePointRepository repository = new SalePointRemoteRepository();
    private SignalModel lastBuySignal;

    private Map<String, SignalModel> parseSignals(SalePointSignalsResponse response, boolean isByDate) {
        Map<String, SignalModel> map = new HashMap<>();
        if (response != null && response.getSignalModelList() != null && response.getSignalModelList().size() > 0) {
            // Only a load without a date range whose response carries the buy flag sets
            // lastBuySignal, and it takes the last list element. Other loads, and null or empty
            // lists, leave the field unchanged.
            if (!isByDate && response.isHasBuyFlag()) {
                lastBuySignal = response.getSignalModelList().get(response.getSignalModelList().size() - 1);
            }
            for (SignalModel sm : response.getSignalModelList()) {
                map.put(sm.getTradeDate(), sm);
            }
        }
        return map;
    }

    @Override
    public Map<String, SignalModel> getSignals() {
        return signalMap;
    }

    @Override
    public void registerListener(final BuyFlagListener listener) {
        // Does not keep the listener: it makes one check request and reports either the buy flag
        // or an error, once.
        repository.fetchCheck(new SalePointRepository.CheckCallback() {
            @Override
            public void onSuccess(SalePointCheckResponse response) {
                listener.onBuyFlag(response.isHasBuyFlag());
            }

            @Override
            public void onFailure(String msg) {
                listener.onError();
            }
        });
    }

    @Override
    public void loadSignals(StockInfo2 stock, String firstLoadDate, final SignalsLoadCallback callback) {
        if (!SalePointSettings.isSalePointVisible() || !SalePointSettings.isSupportedMarket(stock)) return;
        repository.fetchSignals(stock, firstLoadDate, new SalePointRepository.SignalsCallback() {
            @Override
            public void onSuccess(SalePointSignalsResponse response) {
                Map<String, SignalModel> res = parseSignals(response, false);
                signalMap.putAll(res);
                // The callback receives the live shared map, not only this response, so it also
                // sees signals from earlier loads.
                callback.onLoaded(signalMap);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void loadSignalsByDate(StockInfo2 stock, String begin, String end, final SignalsLoadCallback callback) {
        if (!SalePointSettings.isSalePointVisible() || !SalePointSettings.isSupportedMarket(stock)) return;
        repository.fetchSignalsByDate(stock, begin, end, new SalePointRepository.SignalsCallback() {
            @Override
            public void onSuccess(SalePointSignalsResponse response) {
                Map<String, SignalModel> res = parseSignals(response, true);
                signalMap.putAll(res);
                callback.onLoaded(signalMap);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void clear() {
        signalMap.clear();
        lastBuySignal = null;
    }

    @Override
    public SignalModel getLatestBuySignal() {
        return lastBuySignal;
    }
}
