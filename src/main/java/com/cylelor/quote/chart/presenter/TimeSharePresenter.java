/*
 * Contract of the time-share chart presenter: stock selection and reset, cross-line focus, data
 * and session access, price formatting, and intake of trend, minute and pushed quote data.
 */
package com.cylelor.quote.chart.presenter;

import com.cylelor.quote.chart.model.TimeShareData;
import com.cylelor.quote.chart.model.TrendData;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.packet.quote.MinutePacket;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.packet.quote.TrendPacket;
import com.wellebex.winner.model.StockInfo2;

public interface TimeSharePresenter {
    void setStock(StockInfo2 stock);

    void reset();

    void clearFocus();

    boolean hasData();

    TimeShareData getData();

    TrendData getTrendData();

    int getPointCount();

    int getPrecision();

    String formatPrice(double price);

    void onIndexChanged(int index);

    void onCrossLineHide();

    void requestTrend(TrendPacket packet, StockInfo2 stock);

    /**
     * In TimeSharePresenterImpl this merges into the existing points, whereas requestTrend clears
     * them first.
     */
    void updateTrend(TrendPacket packet, StockInfo2 stock);

    void requestMinute(MinutePacket packet, StockInfo2 stock);

    /**
     * Takes a code rather than a stock; the push applies only when that code is the one shown.
     */
    void requestQuote(PushData push, CodeInfo info);
}
