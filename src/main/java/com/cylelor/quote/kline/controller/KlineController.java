package com.cylelor.quote.kline.controller;

import com.cylelor.quote.kline.model.ChartSettings;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.quote.kline.model.KlineSource;
import com.cylelor.quote.kline.view.KlineView;

/**
 * What the K-line renderer asks of the data: the window of bars shown, the focused bar and the
 * stock, period and ex-rights mode they are loaded for.
 */
public interface KlineController {
    KlineSource getSource();

    void setSelectListener(KlineSource.SelectListener listener);

    void setZoomShiftListener(KlineView.ZoomShiftListener listener);

    void setMaxCount(short count);

    void setVisibleCount(int count);

    void shift(int count);

    void setFocusIndex(int index);

    void setFocusY(float y);

    boolean isFocused();

    void clearFocus();

    boolean hasData();

    boolean isDataEmpty();

    void setChartSettings(ChartSettings settings);

    void setPeriod(KlinePeriod period);

    void setStockInfo(com.wellebex.winner.model.StockInfo2 info);
}
