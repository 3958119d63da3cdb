/*
 * Contract of the five-day chart presenter: stock selection, reset and cross-line focus, data
 * access and price formatting, and intake of minute packets and pushed quotes.
 */
package com.cylelor.quote.chart.presenter;

import com.cylelor.quote.chart.model.FiveDayData;
import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.winner.model.StockInfo2;

public interface FiveDayPresenter {
    void setStock(StockInfo2 stock);

    void reset();

    void clearFocus();

    boolean hasData();

    FiveDayData getData();

    int getPointCount();

    int getPrecision();

    String formatPrice(double price);

    /**
     * The index counts positions through all days in order, as FiveDayData.getPointAt reads it.
     */
    void onIndexChanged(int index);

    void onCrossLineHide();

    void requestMinute(BaseResponse packet, StockInfo2 stock);

    void requestQuote(PushData push, StockInfo2 stock);
}
