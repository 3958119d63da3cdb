/*
 * Keeps one stock's candlestick series for one period, with the visible window (startIndex,
 * visibleCount), a crosshair cursor and the chart's price and volume ranges. Bars and quote data
 * come in through dataListener callbacks from a KlineCloudIndicatorLoader and pass through
 * setKlineData, the ex-rights setters and appendData before the view is told to redraw through
 * ClearListener. Callers set the stock with setSource and then the period with setPeriod, because
 * setSource clears the period and no bars are requested without one. Earlier history is preloaded
 * into prevKlineData and merged in front once the window nears the start. Shared state is guarded
 * by the lock object, and preload bookkeeping by pendingState.
 */
package com.cylelor.quote.kline.model;

import com.cylelor.quote.counter.model.CounterRepository;
import com.cylelor.quote.kline.model.salepoint.SalePointManager;
import com.cylelor.quote.kline.model.salepoint.SalePointStore;
import com.cylelor.quote.kline.model.salepoint.response.SignalModel;
import com.cylelor.quote.kline.view.KlineView;
import com.wellebex.armo.sdk.common.biz.quote.QuoteSnapshot;
import com.wellebex.armo.sdk.common.biz.quote.KBar;
import com.wellebex.armo.sdk.common.biz.quote.VolumeData;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * K线数据模型
 * 负责管理K线数据的加载、缓存、指标计算和除权处理
 */
public class KlineDataModel implements KlineSource {

    // 核心数据字段
    private KBar klineData = null;          // K线数据
    /**
     * Index of the leftmost visible bar; the window covers startIndex to startIndex + visibleCount
     * - 1.
     */
    private int startIndex = 0;             // 当前显示区域的起始索引
    private int visibleCount = 0;           // 当前显示区域的K线数量
    /**
     * Price fixed by setScale while the cursor is active; set to -1 when there are no bars or no
     * active cursor.
     */
    private float fixedPrice;               // 固定价格
    private com.wellebex.winner.model.StockInfo2 stock;               // 当前股票信息
    private KlinePeriod period = null;      // K线周期
    private QuoteSnapshot exRightsInfo;          // 除权信息
    private final Object lock = new Object();   // 线程安全锁
    private com.wellebex.armo.sdk.common.exrights.response.RightsResponse exRightsQuote;       // 除权报价
    /**
     * When true, cursor is the selected bar index; refresh clears it and setPage sets it.
     */
    private boolean cursorActive;               // 十字光标是否激活
    private String statusText = null;           // 状态文本

    // 价格与数量范围
    private int baseCount;
    /**
     * Number of earlier bars asked for on each preload; also the count that marks a full preload
     * batch.
     */
    private short fetchCount;
    /**
     * Number of bars asked for on the first load of a period; a full batch of this size means more
     * history may exist.
     */
    private short requestCount;
    /**
     * Padded chart bounds computed by recalcPriceRange for the visible window.
     */
    private double priceHigh;
    private double priceLow;
    /**
     * Both scale values are kept multiplied by 10000, as computed in updateQuote.
     */
    private float scaleHigh;
    private float scaleLow;

    // 除权相关字段
    private List<Long> dateKeys = new ArrayList<Long>();    // 除权日期列表
    /**
     * Set from onVolume; applyExRightsWithCallback goes through the callback path for weekly and
     * monthly bars while this is still null.
     */
    private VolumeData exRightsIndex;            // 除权指数数据

    // 分页与加载控制
    private int requestOffset = 0;              // 请求偏移量
    /**
     * Kept between 120 and 1200 by setFlag.
     */
    private short barsPerScreen = 120;          // 每屏显示的K线数量
    /**
     * True when the last load or preload returned a full batch; requestExRights only asks for more
     * while this is set.
     */
    private boolean hasMoreHistory = false;     // 是否还有更多历史数据

    // 外部依赖
    private SelectListener cursorListener;      // 光标选择监听器
    private KlineView.ZoomShiftListener viewListener;     // 视图缩放/移动监听器
    private SalePointStore salePointRepo;       // 买卖点数据仓库
    private KlineDataCallback requester;        // K线数据加载器
    private CounterRepository counterRepo;

    /**
     * Final and set once, so every redraw request goes to the listener given to the constructor.
     */
    private final ClearListener refresher;     // 界面刷新回调

    /**
     * Holds at most one preloaded batch; setIndex merges it and clears it, which lets the next
     * preload start.
     */
    private KBar prevKlineData = null;          // 预加载的更早历史K线数据

    /**
     * 加载状态管理 - 防止重复加载和预加载
     */
    private class PendingState {
        /**
         * pending is true between sending a preload and receiving its result; expectedCount is the
         * batch size asked for, and -1 when idle.
         */
        private boolean pending = false;
        private int expectedCount = -1;

        public void reset() {
            pending = false;
            expectedCount = -1;
        }
    }

    /**
     * Also used as the monitor for every read and write of pending, expectedCount and
     * prevKlineData around preloads.
     */
    private final PendingState pendingState = new PendingState();


    /**
     * K线数据加载回调监听器
     */
    private KlineDataCallback.KlineDataListener dataListener = new KlineDataCallback.KlineDataListener() {

        // Quote snapshots carry ex-rights details; they are ignored until a stock is set, since
        // the details are looked up by its code.
        @Override
        public void onQuote(QuoteSnapshot data) {
            if (data == null || stock == null) {
                return;
            }
            synchronized (lock) {
                setExRightsInfo(data);
            }
        }

        // Updates name, previous price and price scales only when the response matches the current
        // stock's code.
        @Override
        public void onIndex(com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2 data) {
            if (data != null && stock != null) {
                synchronized (lock) {
                    if (data.locate(stock.getCodeInfo())) {
                        updateQuote(data);
                    }
                }
            }
        }

        @Override
        public void onTrend(com.wellebex.armo.sdk.common.exrights.response.RightsResponse data) {
            if (data == null) {
                return;
            }
            synchronized (lock) {
                setExRightsQuote(data);
            }
        }

        // Only a response whose requestId equals requester.size() is stored; any other is dropped.
        // Accepted bars also go to CounterRepository before they replace the series.
        @Override
        public void onPrice(KBar data, int requestId) {
            synchronized (lock) {
                if (requester != null && requestId == requester.size()) {
                    counterRepo = CounterRepository.instance();
                    counterRepo.getCurrentData(data);
                    setKlineData(data);
                }
            }
        }

        // Uses the same requestId check as onPrice before storing ex-rights index data.
        @Override
        public void onVolume(VolumeData data, int requestId) {
            if (data == null) {
                return;
            }
            synchronized (lock) {
                if (requester != null && requestId == requester.size()) {
                    setExRightsIndex(data);
                }
            }
        }

        // Clears any pending preload so a new one can start, then shows a non-blank code as the
        // status text.
        @Override
        public void onCode(String code, int requestId) {
            if (requester != null && requestId == requester.size()) {
                synchronized (pendingState) {
                    pendingState.reset();
                }
                if (StringUtils.isNotBlank(code)) {
                    statusText = code;
                    refreshView();
                }
            }
        }

        // Result of a preload started by requestExRights.
        @Override
        public void onDepth(KBar data, int requestId) {
            synchronized (lock) {
                if (requester == null || requestId != requester.size()) {
                    return;
                }
                synchronized (pendingState) {
                    // A result that arrives with no preload pending is dropped.
                    if (!pendingState.pending) {
                        return;
                    }
                    pendingState.pending = false;

                    // A non-empty batch is kept only if no earlier batch is still waiting to be
                    // merged.
                    if (prevKlineData == null && data != null && data.getRowCount() > 0) {
                        prevKlineData = data;
                        // A full batch means more history may remain; e.g. fetchCount 120 with 120
                        // rows keeps preloading, while 80 rows stops it.
                        hasMoreHistory = data.getRowCount() == pendingState.expectedCount;
                        loadSalePoints(data);
                        refreshView();
                    } else if (data == null || data.getRowCount() == 0) {
                        hasMoreHistory = false;
                    }
                }
            }
        }
    };

    /**
     * 构造函数
     *
     * @param listener 刷新监听器
     */
    public KlineDataModel(ClearListener listener) {
        // The listener is stored before the loader is created, and notifyChanged computes the
        // request sizes before any request is made.
        refresher = listener;
        requester = new KlineCloudIndicatorLoader(dataListener);
        salePointRepo = new SalePointManager();
        this.notifyChanged();
    }

    /**
     * 更新K线数据范围限制
     */
    private void updateBarLimits() {
        // For example, barsPerScreen 120 and baseCount 60 give requestCount 180 and fetchCount
        // max(120, 120, 60) = 120.
        requestCount = (short) (barsPerScreen + baseCount);
        // The short casts keep the values within short range only while the sums stay below 32768.
        fetchCount = (short) Math.max(120, Math.max(barsPerScreen, baseCount));
    }

    /**
     * 请求卖点数据
     *
     * @param kline 当前K线数据
     */
    private void loadSalePoints(KBar kline) {
        // Buy and sell signals are loaded only for daily bars, over the date range from the
        // batch's first bar to its last.
        if (period == KlinePeriod.DAY && kline != null && kline.getRowCount() > 0) {
            String startDate = DateFormatter.format(kline.getDateAt(0));
            String endDate = DateFormatter.format(kline.getDateAt(kline.getRowCount() - 1));
            salePointRepo.loadSignalsByDate(stock, startDate, endDate, new SalePointStore.SignalsLoadCallback() {
                @Override
                public void onLoaded(Map<String, SignalModel> signals) {
                    if (signals != null && signals.size() > 0) {
                        refreshView();
                    }
                }
            });
        }
    }


    /**
     * 请求K线数据
     */
    private synchronized void requestKlineData() {
        // Asks only when no series is loaded, so a repeat call after data arrives does nothing;
        // requestOffset stays 0 here.
        if (klineData == null && stock != null && period != null) {
            requester.onPacket(stock, requestOffset, requestCount, period);
        }
    }

    /**
     * 请求股票数据
     */
    private void requestStockData() {
        if (stock != null) {
            requester.onStart(stock);
        }
    }

    /**
     * 计算价格区间（最高价、最低价、最大成交量）
     */
    private void recalcPriceRange() {
        // endIndex is inclusive; e.g. startIndex 100 with visibleCount 50 covers bars 100 to 149.
        final int endIndex = startIndex + visibleCount - 1;

        // 计算最高价
        priceHigh = klineData.getHighest(startIndex, endIndex);
        // IndicatorManager widens the bar high and low so that drawn indicator lines also fit
        // inside the range.
        priceHigh = IndicatorManager.getMaxValue(klineData, priceHigh, startIndex, endIndex);

        // 计算最低价
        priceLow = klineData.getLowest(startIndex, endIndex);
        priceLow = IndicatorManager.getMinValue(klineData, priceLow, startIndex, endIndex);

        // 给上下留出10%的空间
        double priceRange = priceHigh - priceLow;
        // A flat window would give zero padding, so a tenth of the high is used as the range
        // instead; e.g. high and low both 10 give range 1, then bounds 10.1 and 9.9.
        if (Math.abs(priceRange) < 1e-6) {
            priceRange = priceHigh / 10;
        }

        // Adds 10% of the range on each side; e.g. high 12 and low 10 give range 2, so the bounds
        // become 12.2 and 9.8.
        priceHigh += priceRange / 10;
        priceLow -= priceRange / 10;

        // 计算最大成交量
        volumeMax = klineData.getMaxVolume(startIndex, endIndex);
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // Every redraw request in this class goes through here.
        refresher.onClear();
    }

    /**
     * 判断是否为日线及以上周期
     *
     * @return 是否为日/周/月线
     */
    private boolean isDailyOrLonger() {
        // Ex-rights adjustment is only applied for these three periods; minute periods skip it.
        return period == KlinePeriod.MONTH || period == KlinePeriod.WEEK || period == KlinePeriod.DAY;
    }

    /**
     * 应用除权处理并请求额外数据
     *
     * @param mode 除权模式
     */
    private void applyExRightsAndFetch(final ChartSettings mode) {
        // Does nothing until bars are loaded and the period is daily or longer.
        if (!isReady() || !isDailyOrLonger()) {
            return;
        }


        // When ButtonStyler.isHkStock(stock.getCodeInfo()) is true the exRightsQuote path is taken; otherwise exRightsInfo is
        // used.
        if (ButtonStyler.isHkStock(stock.getCodeInfo())) {
            // This branch uses the RightsResponse from onTrend; the other uses the QuoteSnapshot
            // from onQuote.
            applyExRightsQuote(mode);
        } else {
            // The callback is only run for weekly or monthly bars when no ex-rights index is held
            // yet.
            applyExRightsWithCallback(mode, new RefreshListener() {
                @Override
                public void onRefresh() {
                    // exRightsInfo is non-null here because applyExRightsWithCallback only calls
                    // the listener after checking it.
                    com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem detail = exRightsInfo.getRightsDetail(stock.getCodeInfo());
                    if (detail == null) {
                        refreshView();
                        return;
                    }

                    com.wellebex.armo.model.quote.PriceBar[] rightsBars = null;
                    List<com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem.Entry> entries = detail.entries;
                    int count = entries.size();

                    // Builds one price bar per ex-rights entry from its trade date and the period
                    // code and sends them through requester.onBars; with no entries it only
                    // redraws.
                    if (count > 0) {
                        Calendar cal = Calendar.getInstance();
                        rightsBars = new com.wellebex.armo.model.quote.PriceBar[count];
                        for (int i = 0; i < count; i++) {
                            com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem.Entry entry = entries.get(i);
                            rightsBars[i] = KBar.toPriceBar(KBar.toDate(cal, entry.tradeDate, 0), period.getCode());
                        }
                    }

                    if (rightsBars != null) {
                        requester.onBars(stock, rightsBars);
                    } else {
                        refreshView();
                    }
                }
            });
        }
    }

    /**
     * 应用除权信息到K线数据
     *
     * @param mode 除权模式
     */
    private void applyExRightsInfo(ChartSettings mode) {
        // Forward mode passes true and back mode passes false to applyExRights; cancel restores
        // the bars through cancelExRights.
        if (!isReady()) {
            return;
        }

        if (exRightsInfo != null) {
            switch (mode) {
                case XR_FORWARD:
                    klineData.applyExRights(exRightsInfo, true);
                    break;
                case XR_BACK:
                    klineData.applyExRights(exRightsInfo, false);
                    break;
                case XR_CANCEL:
                    klineData.cancelExRights();
                    break;
            }
        }

        // The view is redrawn even when no ex-rights info is held, so a mode change still
        // repaints.
        refreshView();
    }

    /**
     * 加载日线级别卖点数据
     *
     * @param kline K线数据
     */
    private void loadDailySalePoints(KBar kline) {
        // Callers pass a non-empty series, since the first bar's date is read without a check.
        if (period != KlinePeriod.DAY) {
            return;
        }

        // Signals are loaded from the first bar's date; the view is redrawn only if any are
        // returned.
        String date = DateFormatter.format(kline.getDateAt(0));
        salePointRepo.loadSignals(stock, date, new SalePointStore.SignalsLoadCallback() {
            @Override
            public void onLoaded(Map<String, SignalModel> signals) {
                if (signals != null && signals.size() > 0) {
                    refreshView();
                }
            }
        });
    }

    @Override
    public com.wellebex.armo.sdk.common.indicator.WilliamsRIndicator getTrendConfig() {
        return klineData.getWilliamsR();
    }

    /**
     * Deactivates the crosshair and resets cursor to 0; nothing happens if it is already off.
     */
    @Override
    public void refresh() {
        synchronized (lock) {
            if (cursorActive) {
                cursor = 0;
                cursorActive = false;
                refreshView();
            }
        }
    }

    @Override
    public com.wellebex.armo.model.CodeInfo getConfig() {
        return stock.getCodeInfo();
    }

    /**
     * Returns scaleHigh, kept multiplied by 10000 by updateQuote.
     */
    @Override
    public float getTickSize() {
        return scaleHigh;
    }

    @Override
    public float getMaxPrice() {
        return fixedPrice;
    }

    /**
     * Returns the lock itself, so callers can synchronize on the same monitor the callbacks use.
     */
    @Override
    public Object getExtra() {
        return lock;
    }

    @Override
    public String getCode() {
        return statusText;
    }

    @Override
    public Map<String, SignalModel> getSignals() {
        return salePointRepo.getSignals();
    }

    @Override
    public SignalModel getCurrentSignal() {
        return salePointRepo.getLatestBuySignal();
    }

    @Override
    public com.wellebex.armo.sdk.common.indicator.MacdIndicator getMainIndicator() {
        return klineData.getMacd();
    }

    @Override
    public com.wellebex.armo.sdk.common.indicator.KdjIndicator getSubIndicator() {
        return klineData.getKdj();
    }

    @Override
    public com.wellebex.armo.sdk.common.indicator.RsiIndicator getOverlayIndicator() {
        return klineData.getRsi();
    }

    @Override
    public com.wellebex.armo.sdk.common.indicator.WilliamsRIndicator getDrawData() {
        return klineData.getWilliamsR();
    }

    /**
     * Returns the lowest and highest MACD value over the visible window, as {min, max}.
     */
    @Override
    public float[] getSpacing() {
        final int endIndex = startIndex + visibleCount - 1;

        float[] range = new float[2];
        range[0] = klineData.getMacd().getMinMacd(startIndex, endIndex);
        range[1] = klineData.getMacd().getMaxMacd(startIndex, endIndex);
        return range;
    }

    /**
     * 预加载更早的历史K线数据
     */
    public void requestExRights() {
        // A preload is sent only when bars are loaded, more history is expected, none is pending
        // and no batch is waiting.
        synchronized (pendingState) {
            if (isReady() && hasMoreHistory && !pendingState.pending && prevKlineData == null) {
                pendingState.pending = true;
                // Recorded so onDepth can tell a full batch from a short one.
                pendingState.expectedCount = fetchCount;
                // getCursor returns the loaded row count, so the request starts after the bars
                // already held.
                requester.onPush(stock, getCursor(), fetchCount, period);
            }
        }
    }

    /**
     * 重置所有状态
     */
    public void reset() {
        // The stock, ex-rights data, dateKeys and cursor value are kept; setSource clears the
        // ex-rights fields separately.
        period = null;
        visibleCount = 0;
        startIndex = 0;
        klineData = null;
        cursorActive = false;
        exRightsIndex = null;

        // 重置加载状态
        synchronized (pendingState) {
            // Preload state is cleared under its own monitor, since onDepth writes it under that
            // monitor.
            pendingState.reset();
            prevKlineData = null;
        }

        statusText = null;
    }

    /**
     * Looks up a yyyyMMdd date; returns the bar index on a match, -1 if it precedes the first bar
     * or there are no bars, -2 if it follows the last, and -3 if it falls between bars without
     * matching one.
     */
    @Override
    public int findIndex(long date) {
        if (klineData == null) {
            return -1;
        }

        for (int index = 0; index < klineData.getRowCount(); index++) {
            long barDate = klineData.getDateAt(index);
            // 带时分的时间转换为 yyyyMMdd 日期
            if (barDate / 100000000 > 0) {
                // A 9 digit or longer value v becomes v / 10000 + 19900000, so its last four
                // digits are dropped before the compare.
                barDate = barDate / 10000 + 19900000;
            }

            if (index == 0 && date < barDate) {
                return -1;
            }

            if (date == barDate) {
                // Scrolls just enough to show the bar: startIndex 100, visibleCount 50 and index
                // 160 give offset 11, so the window ends at 160.
                if (index > startIndex + visibleCount - 1) {
                    setOffset(index - startIndex - visibleCount + 1);
                } else if (index < startIndex) {
                    // A bar left of the window scrolls one past it: startIndex 100 and index 90
                    // give offset -11, so startIndex becomes 89.
                    setOffset(index - startIndex - 1);
                }

                // Computed after the scroll, so the position is relative to the new startIndex.
                setPage(index - startIndex);
                return index;
            }

            if (index == klineData.getRowCount() - 1 && date > barDate) {
                return -2;
            }
        }

        // Reached when the date lies between two bars without matching one.
        return -3;
    }

    @Override
    public void notifyChanged() {
        // baseCount comes from IndicatorManager.getMaxPeriod and is added to each first request on
        // top of one screen of bars.
        baseCount = IndicatorManager.getMaxPeriod();
        updateBarLimits();
    }

    @Override
    public void setScale(float scale) {
        // Without bars or an active cursor the fixed price is cleared to -1; otherwise the view
        // redraws only when the value changes.
        if (klineData == null || !cursorActive) {
            fixedPrice = -1;
            refreshView();
        } else if (fixedPrice != scale) {
            fixedPrice = scale;
            refreshView();
        }
    }

    /**
     * Sets how many bars are visible, then checks whether to merge or preload earlier history.
     */
    @Override
    public void setIndex(int count) {
        if (klineData != null) {
            if (klineData.getRowCount() > 0 && count > 0) {
                // Requests larger than the loaded series are clamped; e.g. count 200 with 150 rows
                // shows 150.
                if (count > klineData.getRowCount()) {
                    count = klineData.getRowCount();
                }

                if (count != visibleCount) {
                    // The first call anchors the window at the newest bars: 500 rows and count 100
                    // give startIndex 400.
                    if (visibleCount == 0) {
                        startIndex = klineData.getRowCount() - count;
                    } else {
                        // Later calls keep the right edge fixed: startIndex 100 and visibleCount
                        // 50 (end 149) with count 60 give startIndex 90, still ending at 149.
                        startIndex = startIndex + visibleCount - count;
                    }
                    visibleCount = count;

                    if (startIndex < 0) {
                        startIndex = 0;
                    }
                }

                // Recomputed on every call with a positive count, even when the count is
                // unchanged.
                recalcPriceRange();
            }

            // Once the window starts within baseCount bars of the oldest loaded bar, the preloaded
            // batch is merged in front.
            if (startIndex < baseCount && prevKlineData != null) {
                appendData(prevKlineData);
                prevKlineData = null;
            }

            // A new preload is requested only after the held batch has been merged;
            // requestExRights applies its own checks.
            if (prevKlineData == null) {
                requestExRights();
            }
        }
    }

    /**
     * 切换除权模式并刷新
     */
    @Override
    public void addChartSettingsListener(final ChartSettings mode) {
        // Runs under the lock so the adjustment does not interleave with incoming callbacks.
        synchronized (lock) {
            applyExRightsAndFetch(mode);
            refreshView();
        }
    }

    /**
     * 应用除权数据并执行回调
     */
    public void applyExRightsWithCallback(final ChartSettings mode, final RefreshListener listener) {
        if (!isReady()) {
            return;
        }

        if (exRightsInfo != null) {
            // Daily bars use the snapshot directly; for any other period outside week and month
            // nothing is applied and no redraw is made.
            if (period == KlinePeriod.DAY) {
                applyExRightsInfo(mode);
            } else if (period == KlinePeriod.MONTH || period == KlinePeriod.WEEK) {
                // 尚无除权指数数据时交由回调处理
                if (exRightsIndex == null && listener != null) {
                    listener.onRefresh();
                } else {
                    // Weekly and monthly bars go through applyExRightsIndex once index data exists
                    // or no listener is given.
                    applyExRightsIndex(exRightsIndex);
                }
            }
        } else {
            // With no ex-rights info the view is only redrawn.
            refreshView();
        }
    }

    @Override
    public void addSelectListener(SelectListener listener) {
        cursorListener = listener;
    }


    @Override
    public void setPeriod(KlinePeriod newPeriod) {
        // Acts when no bars are loaded yet, or when a stock is set and the period changes;
        // otherwise it only redraws.
        if (klineData == null
                || (stock != null && period != newPeriod)) {
            synchronized (lock) {
                KlinePeriod oldPeriod = period;
                reset();
                if (oldPeriod != null) {
                    // A fresh loader replaces the old one when a period was set before; the first
                    // period keeps the loader made in the constructor.
                    requester = new KlineCloudIndicatorLoader(dataListener);
                }
                period = newPeriod;
                // Runs after reset has cleared klineData, so the new period's request is sent.
                requestKlineData();
            }
        }
        refreshView();
    }

    @Override
    public void addViewListener(KlineView.ZoomShiftListener listener) {
        viewListener = listener;
    }

    public void setExRightsInfo(QuoteSnapshot info) {
        if (info != null && stock != null) {
            // dateKeys is cleared even when no detail exists for the current stock, leaving no
            // marked dates.
            dateKeys.clear();
            this.exRightsInfo = info;

            com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem detail = info.getRightsDetail(stock.getCodeInfo());
            if (detail != null) {
                Calendar cal = Calendar.getInstance();
                List<com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem.Entry> entries = detail.entries;
                for (com.wellebex.armo.sdk.common.exrights.detail.RightsDetailItem.Entry entry : entries) {
                    // entry.tradeDate is read as seconds. The date is taken in the device time zone and
                    // packed as year*10000 + month*100 + day, with the 0-based Calendar.MONTH
                    // shifted by one.
                    cal.setTimeInMillis(entry.tradeDate * 1000L);
                    long dateKey = (long) cal.get(Calendar.YEAR) * 10000
                            + (cal.get(Calendar.MONTH) + 1) * 100
                            + cal.get(Calendar.DAY_OF_MONTH);
                    dateKeys.add(dateKey);
                }

                // The stored ex-rights mode is reapplied whenever new detail arrives.
                ChartSettings mode = ExRightsPreferences.getExRightsMode();
                applyExRightsAndFetch(mode);
            }
        }
    }

    public void updateQuote(com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2 data) {
        if (stock != null && data != null && data.locate(stock.getCodeInfo())) {
            stock.setStockName(data.getStockName());
            // Futures and options store the previous settlement price; other types store the
            // previous close.
            if (ButtonStyler.isFuturesType(stock.getCodeType()) || ButtonStyler.isOptionType(stock.getCodeType())) {
                stock.setPrevSettlementPrice(data.getPreSettlementPrice());
            } else {
                stock.setPrevClosePrice(data.getPreClosePrice());
            }

            // Values are kept times 10000. When stock.getCodeInfo().getMarket() is 8192 both become
            // data.getMinPriceStep() times 1,000,000; e.g. a step of 0.01 gives 10000.
            if (stock.getCodeInfo().getKind() == 2) {
                scaleHigh = data.getUpLimitRatio() * 10000.0F;
            } else {
                scaleHigh = data.getLimitRatio() * 10000.0F;
            }

            // For market 8192, the step is multiplied by a further 100 and copied into scaleHigh.
            scaleLow = data.getMinPriceStep() * 10000.0F;

            if (stock.getCodeInfo().getMarket() == 8192) {
                scaleLow *= 100;
                scaleHigh = scaleLow;
            }
        }
    }

    public void setExRightsQuote(com.wellebex.armo.sdk.common.exrights.response.RightsResponse info) {
        if (info != null && stock != null) {
            dateKeys.clear();
            this.exRightsQuote = info;

            com.wellebex.armo.sdk.common.exrights.response.RightsItem item = info.findEntry(stock.getCodeInfo());
            if (item != null) {
                // Dates from the RightsResponse are used as keys unchanged, unlike
                // setExRightsInfo, which converts seconds.
                for (Integer entry : item.dates) {
                    long dateKey = entry;
                    dateKeys.add(dateKey);
                }

                ChartSettings mode = ExRightsPreferences.getExRightsMode();
                applyExRightsAndFetch(mode);
            }
        }
    }

    public void setKlineData(KBar data) {
        if (data != null && data.getRowCount() > 0) {
            KlineSettings.applySettings();
            // keepOriginal is called before the series is stored and before any ex-rights mode is
            // applied to it.
            data.keepOriginal();
            this.klineData = data;
            // A full batch means more history may exist; e.g. requestCount 180 with 180 rows
            // enables preloading, with 90 it does not.
            hasMoreHistory = (data.getRowCount() == requestCount);
            // Reads the first bar's date, which is safe because empty batches are ignored above.
            loadDailySalePoints(data);

            // Daily and longer series get the stored ex-rights mode, which ends in a redraw;
            // shorter ones just redraw.
            if (isDailyOrLonger()) {
                applyExRightsAndFetch(ExRightsPreferences.getExRightsMode());
            } else {
                refreshView();
            }
        }
    }

    /**
     * The index is stored before it is applied, so applyExRightsWithCallback sees it on later mode
     * changes.
     */
    public void setExRightsIndex(VolumeData data) {
        this.exRightsIndex = data;
        applyExRightsIndex(this.exRightsIndex);
    }

    @Override
    public void setSource(com.wellebex.winner.model.StockInfo2 stock) {
        synchronized (lock) {
            // A null stock is ignored and the current state is kept.
            if (stock != null) {
                reset();
                exRightsInfo = null;
                exRightsQuote = null;
                this.stock = stock;
                requestStockData();
                salePointRepo.clear();
                refreshView();
            }
        }
    }

    /**
     * Clamps bars per screen to 120..1200; e.g. 50 becomes 120 and 2000 becomes 1200.
     */
    @Override
    public void setFlag(short count) {
        barsPerScreen = (short) Math.max(120, Math.min(count, 1200));
        updateBarLimits();
    }

    @Override
    public boolean isInRange(long startDate, long endDate) {
        for (Long dateKey : dateKeys) {
            // With startDate -1 only an exact match on endDate counts.
            if (startDate == -1) {
                if (endDate == dateKey) {
                    return true;
                }
            } else {
                // Otherwise the range excludes startDate and includes endDate: for 100..200, a key
                // of 200 matches and 100 does not.
                if (dateKey > startDate && dateKey <= endDate) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves the series' row pointer and returns the same object, so a later getBar or getLastBar
     * call changes what an earlier result reads.
     */
    @Override
    public KBar getBar(int index) {
        klineData.setIndex(index);
        return klineData;
    }

    /**
     * 应用除权报价
     */
    public void applyExRightsQuote(final ChartSettings mode) {
        // Same mode handling as applyExRightsInfo, but using the RightsResponse, and a redraw
        // follows.
        if (!isReady()) {
            return;
        }

        if (exRightsQuote != null) {
            switch (mode) {
                case XR_FORWARD:
                    klineData.applyExRights(exRightsQuote, true);
                    break;
                case XR_BACK:
                    klineData.applyExRights(exRightsQuote, false);
                    break;
                case XR_CANCEL:
                    klineData.cancelExRights();
                    break;
            }
        }

        refreshView();
    }

    /**
     * Merges an earlier batch into the loaded series and shifts indexes so the same bars stay on
     * screen.
     */
    public void appendData(KBar newKlineData) {
        if (klineData != null && newKlineData != null) {
            final int count = newKlineData.getRowCount();
            klineData.merge(newKlineData);
            applyExRightsAndFetch(ExRightsPreferences.getExRightsMode());

            // The window and cursor shift by the added row count; e.g. startIndex 10 plus 120
            // merged rows gives 130.
            startIndex += count;
            if (cursorActive) {
                cursor += count;
            }
        }
    }

    /**
     * 应用除权指数
     */
    public void applyExRightsIndex(VolumeData data) {
        // Needs loaded bars; the index data is only checked for null, and the adjustment itself
        // uses exRightsInfo with the stored mode.
        if (!isReady()) {
            return;
        }

        if (exRightsInfo != null && data != null) {
            // Only weekly and monthly series are adjusted here; daily ones are handled by
            // applyExRightsInfo.
            if (period == KlinePeriod.WEEK || period == KlinePeriod.MONTH) {
                final ChartSettings mode = ExRightsPreferences.getExRightsMode();
                switch (mode) {
                    case XR_FORWARD:
                        klineData.applyExRights(exRightsInfo, true);
                        break;
                    case XR_BACK:
                        klineData.applyExRights(exRightsInfo, false);
                        break;
                    case XR_CANCEL:
                        klineData.cancelExRights();
                        break;
                }
            }
        }

        refreshView();
    }

    @Override
    public boolean isReady() {
        return klineData != null && klineData.getRowCount() > 0;
    }

    @Override
    public double getHigh() {
        return priceHigh;
    }

    /**
     * Moves the cursor by offset and returns the date of the bar it lands on, or -1 when no bars
     * are loaded.
     */
    @Override
    public long getVolumeAt(int offset) {
        long timestamp = -1;
        if (klineData != null) {
            // The window scrolls only when the cursor already sits on the edge in the direction of
            // travel.
            if ((offset < 0 && cursor == startIndex) || (offset > 0 && cursor == startIndex + visibleCount - 1)) {
                setOffset(offset);
            }
            // setPage clamps the position, so the cursor stays inside the window.
            setPage(cursor + offset - startIndex);
            // Reads the date at cursor after setPage may have moved it.
            timestamp = klineData.getDateAt(cursor);
        }
        return timestamp;
    }

    @Override
    public double getLow() {
        return priceLow;
    }

    @Override
    public float[] getValues(int index) {
        // Reads six configured moving-average periods and returns each one's value at index, in
        // the same order.
        final int[] maPeriods = KlineSettings.getMaPeriods();

        float[] maValues = new float[6];
        maValues[0] = klineData.getMaValue(maPeriods[0], index);
        maValues[1] = klineData.getMaValue(maPeriods[1], index);
        maValues[2] = klineData.getMaValue(maPeriods[2], index);
        maValues[3] = klineData.getMaValue(maPeriods[3], index);
        maValues[4] = klineData.getMaValue(maPeriods[4], index);
        maValues[5] = klineData.getMaValue(maPeriods[5], index);

        return maValues;
    }

    /**
     * Highest volume in the visible window, set by recalcPriceRange and returned by getPriceStep.
     */
    private float volumeMax;

    @Override
    public float getPriceStep() {
        return volumeMax;
    }

    @Override
    public void setOffset(int offset) {
        if (klineData != null) {
            synchronized (lock) {
                // A positive offset moves the window toward newer bars; zero or negative moves it
                // toward older ones.
                if (offset > 0) {
                    // 向右滑动
                    if (startIndex + visibleCount < klineData.getRowCount()) {
                        if (viewListener != null) {
                            viewListener.onChipModeChanged(false);
                        }
                        startIndex += offset;
                        // Clamped so the window ends at the last bar; e.g. 500 rows, visibleCount
                        // 100 and startIndex 395 plus 10 gives 400.
                        if (startIndex + visibleCount > klineData.getRowCount()) {
                            startIndex = klineData.getRowCount() - visibleCount;
                        }
                        refreshView();
                    } else {
                        // Already at the newest bar: the window stays put and the view listener
                        // gets onFocusChanged(true).
                        if (viewListener != null) {
                            viewListener.onFocusChanged(true);
                        }
                    }
                } else {
                    // 向左滑动
                    if (startIndex > 0) {
                        if (viewListener != null) {
                            viewListener.onFocusChanged(false);
                        }
                        startIndex += offset;
                        // Clamped at the oldest bar; e.g. startIndex 5 with offset -10 gives 0.
                        if (startIndex < 0) {
                            startIndex = 0;
                        }
                        refreshView();
                    } else {
                        // Already at the oldest bar: the window stays put and the view listener
                        // gets onChipModeChanged(true).
                        if (viewListener != null) {
                            viewListener.onChipModeChanged(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Activates the crosshair and selects the bar at the given position within the window.
     */
    @Override
    public void setPage(int position) {
        if (klineData == null) {
            return;
        }

        if (!cursorActive) {
            cursorActive = true;
        }

        int targetIndex = startIndex + position;
        // Clamped into the window; e.g. startIndex 100, visibleCount 50 and position 70 select bar
        // 149.
        targetIndex = Math.max(startIndex, Math.min(targetIndex, startIndex + visibleCount - 1));

        // Redraw and listener notification happen only when the selected bar changes.
        if (targetIndex != cursor) {
            cursor = targetIndex;
            refreshView();
            if (cursorListener != null) {
                cursorListener.onSelect();
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return cursorActive;
    }

    /**
     * Absolute index into klineData, kept in step with merges by appendData.
     */
    private int cursor;             // 当前光标位置

    @Override
    public int getCount() {
        return cursor;
    }

    @Override
    public KBar getLastBar() {
        KBar result = null;
        if (klineData != null) {
            // Moves the shared row pointer to the newest bar, the same way getBar does.
            klineData.setIndex(klineData.getRowCount() - 1);
            result = klineData;
        }
        return result;
    }

    @Override
    public KlinePeriod getPeriod() {
        return period;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Returns the visible bar count, not an end index.
     */
    @Override
    public int getEndIndex() {
        return visibleCount;
    }

    /**
     * Returns the stock's code type.
     */
    @Override
    public int getVisibleCount() {
        return stock.getCodeType();
    }


    @Override
    public com.wellebex.armo.sdk.common.biz.quote.indicator.TrendData getTrend() {
        return klineData.getTrend();
    }

    /**
     * Returns the loaded row count, or 0 without bars; requestExRights uses it as the preload
     * offset.
     */
    @Override
    public int getCursor() {
        return klineData != null ? klineData.getRowCount() : 0;
    }

    @Override
    public float getWidth() {
        return klineData.getWidth();
    }

    @Override
    public com.wellebex.armo.sdk.common.biz.quote.indicator.MaData getMaSeries() {
        return klineData.getMaSeries();
    }

    @Override
    public com.wellebex.armo.sdk.common.biz.quote.indicator.BollData getBollSeries() {
        return klineData.getBollSeries();
    }

    @Override
    public com.wellebex.armo.sdk.common.indicator.KdjIndicator getVolSeries() {
        return klineData.getKdj();
    }

    /**
     * Returns the same visible-window MACD {min, max} pair as getSpacing.
     */
    @Override
    public float[] getPriceArray() {
        final int endIndex = startIndex + visibleCount - 1;

        float[] range = new float[2];
        range[0] = klineData.getMacd().getMinMacd(startIndex, endIndex);
        range[1] = klineData.getMacd().getMaxMacd(startIndex, endIndex);
        return range;
    }

    @Override
    public com.wellebex.armo.sdk.common.indicator.MacdIndicator getKdjSeries() {
        return klineData.getMacd();
    }

    @Override
    public boolean[] getEnabledFlags() {
        return KlineSettings.getMaChecked();
    }

    @Override
    public com.wellebex.armo.sdk.common.biz.quote.indicator.MacdData getMacdSeries() {
        return klineData.getMacdSeries();
    }

    @Override
    public com.wellebex.armo.sdk.common.biz.quote.indicator.RsiData getRsiSeries() {
        return klineData.getRsiSeries();
    }

    @Override
    public com.wellebex.armo.sdk.common.indicator.RsiIndicator getCostSeries() {
        return klineData.getRsi();
    }

    @Override
    public com.wellebex.armo.sdk.common.biz.quote.indicator.WrData getWrSeries() {
        return klineData.getWrSeries();
    }

    @Override
    public com.wellebex.armo.sdk.common.biz.quote.indicator.DmaData getDmaSeries() {
        return klineData.getDmaSeries();
    }
}
