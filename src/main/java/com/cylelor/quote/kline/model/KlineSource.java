/*
 * Declares what the K-line chart reads from its data source: readiness and bar count, the
 * instrument's code and config, period, flag and paging, the visible window and zoom state,
 * trading signals, and accessors for indicator data. Implementations also accept listener
 * registrations, so other code can react to clear, select, refresh and zoom events. KlineInfo is
 * one consumer: it takes the bar from getBar(getCount()) and uses getConfig, getPeriod,
 * getVisibleCount and getTickSize to build its values.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.cylelor.quote.kline.view.KlineView;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.armo.sdk.common.biz.quote.indicator.BollData;
import com.wellebex.armo.sdk.common.biz.quote.indicator.DmaData;
import com.wellebex.armo.sdk.common.indicator.KdjIndicator;
import com.wellebex.armo.sdk.common.biz.quote.indicator.MaData;
import com.wellebex.armo.sdk.common.biz.quote.indicator.MacdData;
import com.wellebex.armo.sdk.common.indicator.MacdIndicator;
import com.wellebex.armo.sdk.common.biz.quote.indicator.RsiData;
import com.wellebex.armo.sdk.common.indicator.RsiIndicator;
import com.wellebex.armo.sdk.common.biz.quote.indicator.TrendData;
import com.wellebex.armo.sdk.common.indicator.WilliamsRIndicator;
import com.wellebex.armo.sdk.common.biz.quote.indicator.WrData;
import com.wellebex.winner.model.StockInfo2;

import java.util.Map;

public interface KlineSource {

    interface ClearListener {
        void onClear();
    }

    interface SelectListener {
        void onSelect();
    }

    interface RefreshListener {
        void onRefresh();
    }

    boolean isReady();
    int getCount();//数量
    boolean isInRange(long s, long e);

    String getCode();// 代码
    CodeInfo getConfig();
    void setSource(StockInfo2 stockInfo);

    void setPeriod(KlinePeriod period);
    KlinePeriod getPeriod();

    void setFlag(short flag);

    void addSelectListener(SelectListener listener);


    void setPage(int page);
    boolean isLoaded();

    void refresh();
    void notifyChanged();
    void addChartSettingsListener(ChartSettings listener);


    int getStartIndex();
    KBar getBar(int index);
    int getEndIndex();
    int getVisibleCount();
    KBar getLastBar();

    /**
     * These take the position, scroll offset and scale factor named by their parameters. The zoom
     * listener registered below is a type declared on KlineView.
     */
    void setIndex(int position);
    void setOffset(int scrollOffset);
    void setScale(float scaleFactor);

    void addViewListener(KlineView.ZoomShiftListener scaleShiftListener);

    /**
     * Signals are kept in a map keyed by string, and a single current one is also exposed.
     */
    Map<String, SignalModel> getSignals();
    SignalModel getCurrentSignal();

    int findIndex(long time);

    int getCursor();
    WilliamsRIndicator getTrendConfig();
    float[] getValues(int index);
    MacdData getMacdSeries();
    WrData getWrSeries();
    DmaData getDmaSeries();
    KdjIndicator getVolSeries();
    MacdIndicator getKdjSeries();
    RsiIndicator getCostSeries();
    RsiData getRsiSeries();
    TrendData getTrend();
    boolean[] getEnabledFlags();
    MaData getMaSeries();
    BollData getBollSeries();

    WilliamsRIndicator getDrawData();
    float[] getPriceArray();
    double getLow();
    double getHigh();

    long getVolumeAt(int idx);

    float getTickSize();
    float getWidth();
    float[] getSpacing();
    float getPriceStep();
    float getMaxPrice();

    Object getExtra();
    MacdIndicator getMainIndicator();
    RsiIndicator getOverlayIndicator();
    KdjIndicator getSubIndicator();
}
