/*
 * Base for a view with one root layout: a title area built by the subclass and a container that
 * holds either a minute chart or a five-day chart. The constructor inflates the layout, has the
 * subclass build the title, creates both charts wired to one cross-line listener, and starts in
 * minute mode. Setters send data to the charts, some only while that chart's mode is active.
 * Cross-line events call the subclass's setTitleVisible and updateInfo. destroy resets and drops
 * both charts, and the show methods rebuild a missing chart when they switch mode.
 */
package com.cylelor.quote.fenshi.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.xm.R;
import com.cylelor.quote.chart.CrossLineListener;
import com.cylelor.quote.chart.FiveDayView;
import com.cylelor.quote.chart.TimeShareView;
import com.cylelor.quote.chart.model.CrossLineInfo;
import com.cylelor.trade.detail.model.ResourceManager;
import com.wellebex.armo.sdk.common.busi.quote.ChartData;
import com.wellebex.armo.sdk.common.busi.quote.KlineData;
import com.wellebex.armo.sdk.common.busi.quote.MinuteData;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.armo.sdk.common.packet.quote.TrendPacket;
import com.wellebex.armo.sdk.common.busi.quote.TrendData;
import com.wellebex.winner.model.StockInfo2;

public abstract class FenshiController {
    private final Context context;
    private final ViewGroup chartContainer;
    private final View rootView;
    private StockInfo2 stock = null;
    /**
     * Chooses which chart sits in the container; false means the minute chart.
     */
    private boolean isKlineMode;
    private boolean drawShadow = false;
    private TimeShareView minuteChart;
    private FiveDayView klineChart;
    /**
     * Gates only updateQuote; the other setters run either way.
     */
    private boolean autoRefresh = true;

    /**
     * Shared by both charts: showing the cross line shows the title values, moving it refreshes
     * them, and hiding it hides them.
     */
    private CrossLineListener crossLineListener = new CrossLineListener() {
        @Override
        public void onCrossLineShown() {
            setTitleVisible(true);
        }

        @Override
        public void onCrossLineMoved(CrossLineInfo crossLineInfo) {
            updateInfo(crossLineInfo);
        }

        @Override
        public void onCrossLineHidden() {
            setTitleVisible(false);
        }
    };

    public FenshiController(Context context) {
        this(context, R.layout.common_fenshi_controller_layout);
    }
    public FenshiController(Context context, int resId) {
        this.context = context;
        // Inflated with no parent; the owner reads it through getRootView or getContentView.
        this.rootView = LayoutInflater.from(context).inflate(resId, null);
        this.rootView.setBackgroundColor(ResourceManager.getColorValue("stock_detail_tab_background_color"));

        ViewGroup rootTitle = (ViewGroup) rootView.findViewById(R.id.fenshi_title);
        // This runs inside the base constructor, before the subclass constructor body, so
        // subclasses must set up their title fields in initTitleView.
        initTitleView(rootTitle);

        minuteChart = new TimeShareView(context);
        minuteChart.setFenshiCrossLineListener(crossLineListener);
        klineChart = new FiveDayView(context);
        klineChart.setFenshiCrossLineListener(crossLineListener);
        // Looked up once and kept; the minute chart goes in first, which matches isKlineMode being
        // false.
        chartContainer = getChartContainer();
        chartContainer.addView(minuteChart);
        isKlineMode = false;
    }

    public void destroy() {
        // After this, isMinuteShown and isKlineShown both return false and the chart setters skip
        // their calls.
        if (minuteChart != null) {
            minuteChart.reset();
            minuteChart = null;
        }
        if (klineChart != null) {
            klineChart.reset();
            klineChart = null;
        }
    }

    public abstract void initTitleView(ViewGroup rootTitle);

    public abstract void updateInfo(CrossLineInfo info);

    /**
     * The minute chart gets only the code, the five-day chart the whole stock; stockInfo2 must be
     * non-null whenever a chart is showing.
     */
    public void updateQuote(PushData pushData, StockInfo2 stockInfo2) {
        if (!autoRefresh) {
            return;
        }
        if (isMinuteShown()) {
            minuteChart.requestQuote(pushData, stockInfo2.getCodeInfo());
        }
        if (isKlineShown()) {
            klineChart.requestQuote(pushData, stockInfo2);
        }
    }

    public void setStock(StockInfo2 stockInfo) {
        // A null stock is stored, but the charts and the average label keep their old state.
        this.stock = stockInfo;
        if (stockInfo != null) {
            if (minuteChart != null) {
                minuteChart.setStock(stockInfo);
            }
            if (klineChart != null) {
                klineChart.setStock(stockInfo);
            }
            updateAverageLabel(stockInfo);
        }
    }

    public void updateKlineData(StockInfo2 stock, ChartData chartData) {
        // Only KlineData is used, and only in five-day mode; anything else is ignored.
        if (klineChart != null && isKlineMode && chartData instanceof KlineData) {
            klineChart.requestMinute((KlineData) chartData, stock);
        }
    }

    public abstract void setTitleVisible(boolean visible);

    /** An intraday trend packet for the minute chart, which keeps it while the five-day chart shows. */
    public void setTrendPacket(StockInfo2 stock, TrendPacket packet) {
        if (minuteChart != null) {
            minuteChart.requestTrend(packet, stock);
        }
    }

    /** A five-day trend packet for the five-day chart. */
    public void setFiveDayTrendPacket(StockInfo2 stock, TrendPacket packet) {
        if (klineChart != null) {
            klineChart.requestMinute(packet, stock);
        }
    }

    /** While off, pushed quotes no longer move the charts. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void stopRefresh() {
        // One-way; call setAutoRefresh(true) to resume.
        setAutoRefresh(false);
    }

    public void showFenshiView() {
        if (isKlineMode) {
            // A chart dropped by destroy is rebuilt here with the stored shadow flag, the listener
            // and the current stock. This happens only when switching out of five-day mode.
            if (minuteChart == null) {
                minuteChart = new TimeShareView(context);
                minuteChart.setDrawShadow(drawShadow);
                minuteChart.setFenshiCrossLineListener(crossLineListener);
                if (stock != null) {
                    minuteChart.setStock(stock);
                }
            }
            chartContainer.removeAllViews();
            chartContainer.addView(minuteChart);
            isKlineMode = false;
        }
    }

    public abstract void updateAverageLabel(StockInfo2 stockInfo);

    public void updateMinuteData(StockInfo2 stock, ChartData chartData) {
        // Minute data is dropped in five-day mode; TrendData and MinuteData go to different chart
        // calls, and other types are ignored.
        if (minuteChart == null || isKlineMode) return;
        if (chartData instanceof TrendData) {
            minuteChart.requestTrend((TrendData) chartData, stock);
        } else if (chartData instanceof MinuteData) {
            minuteChart.requestMinute((MinuteData) chartData, stock);
        }
    }

    public void setDrawShadow(boolean isCompare) {
        // Kept so that charts rebuilt later get the same setting.
        this.drawShadow = isCompare;
        if (minuteChart != null) {
            minuteChart.setDrawShadow(drawShadow);
        }
        if (klineChart != null) {
            klineChart.setDrawShadow(drawShadow);
        }
    }

    public void showKLineView() {
        // Mirrors showFenshiView for the five-day chart.
        if (!isKlineMode) {
            if (klineChart == null) {
                klineChart = new FiveDayView(context);
                klineChart.setFenshiCrossLineListener(crossLineListener);
                klineChart.setDrawShadow(drawShadow);
                if (stock != null) {
                    klineChart.setStock(stock);
                }
            }
            chartContainer.removeAllViews();
            chartContainer.addView(klineChart);
            isKlineMode = true;
        }
    }

    public void setCrossLineVisible(boolean show) {
        // Only the chart currently in the container is changed.
        if (isKlineMode) {
            if (klineChart != null) {
                klineChart.setCrossLineActive(show);
            }
        } else {
            if (minuteChart != null) {
                minuteChart.setCrossLineActive(show);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getChartContainer() {
        // Looks the view up on every call; the constructor keeps its own result in chartContainer.
        return (ViewGroup) rootView.findViewById(R.id.fenshi_container);
    }

    public boolean isMinuteShown() {
        return !isKlineMode && minuteChart != null;
    }

    public boolean isKlineShown() {
        return isKlineMode && klineChart != null;
    }

    public View getRootView() {
        return rootView;
    }

    public View getContentView() {
        // Returns the same view as getRootView.
        return rootView;
    }

    public StockInfo2 getStock() {
        return stock;
    }

    public TimeShareView getMinuteChart() {
        return minuteChart;
    }
}
