package com.cylelor.quote.kline.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cylelor.quote.counter.model.CurrentInfoEntry;
import com.cylelor.quote.counter.view.CounterDateListener;
import com.cylelor.quote.counter.view.CounterDateWatcher;
import com.cylelor.quote.kline.model.AverageKey;
import com.cylelor.quote.kline.model.DateFormatter;
import com.cylelor.quote.kline.model.FuquanType;
import com.cylelor.quote.kline.model.KlinePeriod;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.wellebex.armo.sdk.common.packet.quote.field.QuoteFieldPacket;
import com.wellebex.winner.application.hsactivity.quote.main.view.OnKlineReadyListener;
import com.wellebex.winner.model.StockInfo2;

/**
 * Drives the landscape K-line chart: loads a period by its tab name and passes on the ex-rights
 * mode, overlay and indicator choices, the hand-drawn line mode and the chip (counter) dates.
 */
public class KlineChartController {
    private final FrameLayout root;
    private final KlineView klineView;
    private OnKlineReadyListener readyListener;
    private StockInfo2 stock;
    private boolean brushing;

    public KlineChartController(Context context) {
        root = new FrameLayout(context);
        klineView = new KlineView(context);
        klineView.setLandScape(true);
        klineView.setEnableGestureDrag(true);
        root.addView(klineView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return root;
    }

    public void setOnReadyListener(OnKlineReadyListener listener) {
        this.readyListener = listener;
    }

    public void setKlineListener(KlineView.ItemSelectListener listener) {
        klineView.setOnItemSelectedListener(listener);
    }

    public void setStock(StockInfo2 stock) {
        this.stock = stock;
        klineView.setStock(stock);
    }

    /** Loads the period of a tab ("日K", "周K", "月K", "5分" ...) and tells the owner the chart is ready. */
    public void loadKline(String tabName) {
        klineView.setModelInfo(periodOf(tabName));
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    static KlinePeriod periodOf(String tabName) {
        if (tabName != null) {
            if (tabName.contains("周")) {
                return KlinePeriod.WEEK;
            } else if (tabName.contains("月")) {
                return KlinePeriod.MONTH;
            } else if (tabName.contains("分")) {
                String minutes = tabName.replaceAll("[^0-9]", "");
                for (KlinePeriod period : KlinePeriod.values()) {
                    if (period.getLabel().equals(minutes + "分")) {
                        return period;
                    }
                }
            }
        }
        return KlinePeriod.DAY;
    }

    public CurrentInfoEntry getCurrentInfo() {
        return klineView.getCurrentDate();
    }

    public long getDateAt(int index) {
        return klineView.timeAt(index);
    }

    /** The bar index of a date (yyyyMMdd); negative when it is before, after or between the bars. */
    public int findDateIndex(long date) {
        return klineView.indexOfTime(date);
    }

    /** In history mode the focused bar stays shown after the finger lifts. */
    public void setHistoryMode(boolean historyMode) {
        klineView.setShowFocusWhenRelease(historyMode);
        klineView.setFocusHold(historyMode);
    }

    public void setCounterListener(final CounterDateListener listener) {
        klineView.setGeteDateWatcher(listener == null ? null : new CounterDateWatcher() {
            @Override
            public void update(long date, double high, double low, boolean keepRange) {
                // Minute bars carry their time as well; the chips are charted per day.
                listener.onDateChanged(Long.parseLong(DateFormatter.format(date)), high, low, keepRange);
            }

            @Override
            public void onDateChanged(long date, double high, double low, boolean keepRange) {
                listener.onDateChanged(date, high, low, keepRange);
            }
        });
    }

    public void setChipMode(boolean chipMode) {
        klineView.setChouma(chipMode);
        klineView.setFocusHold(chipMode);
    }

    public void setFuquanType(FuquanType type) {
        klineView.setKlineSeries(type.getMode());
    }

    public void setAverageKey(AverageKey key) {
        klineView.setModel(key.getType());
    }

    public void setKlineSet(KlineSetKeyEnum key) {
        klineView.setKlineSetKey(key);
    }

    public void toggleBrush() {
        brushing = !brushing;
        klineView.setEnableDraw(brushing);
    }

    public boolean isBrushing() {
        return brushing;
    }

    /** Leaves line drawing and removes the lines drawn. */
    public void clearBrush() {
        brushing = false;
        klineView.setEnableDraw(false);
    }

    /** A quote of the shown stock redraws the chart so its last bar follows the price. */
    public void setQuoteFieldPacket(QuoteFieldPacket packet) {
        if (packet != null && stock != null && packet.matchCode(stock.getCodeInfo())) {
            klineView.refresh();
        }
    }
}
