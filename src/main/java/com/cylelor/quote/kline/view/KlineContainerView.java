/*
 * Owns a portrait KlineView and a top-right button, both built in init. The stock may be set
 * before or after init, and showKline moves this view from any current parent into the tab view's
 * content area. Auto refresh reposts a Runnable every five seconds on a Handler bound to the
 * constructing thread's looper, and detaching from the window cancels it.
 */
package com.cylelor.quote.kline.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.quote.kline.model.KlineSettings;
import com.cylelor.trade.detail.model.KlineSetKeyEnum;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.StockInfo2;

/**
 * The K-line chart of the stock detail page: shows the period of the chosen tab in the tab bar's
 * content area, follows the indicator settings, redraws on quotes and, with auto refresh, every
 * few seconds. A corner button asks for the landscape chart.
 */
public class KlineContainerView extends FrameLayout implements KlineSettings.SettingListener {
    /**
     * The delay in milliseconds between auto refreshes.
     */
    private static final long REFRESH_INTERVAL = 5000;

    public interface OnSeeLargeKlineClickListener {
        void onSeeLargeKlineClicked();
    }

    private KlineView klineView;
    private MyTabViewWithNotice tabView;
    private StockInfo2 stock;
    private OnSeeLargeKlineClickListener largeListener;
    private boolean autoRefresh;
    private final Handler handler = new Handler();
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Checking the flag here stops the loop even if a post is already queued; the task
            // reposts itself only while auto refresh is enabled.
            if (autoRefresh && klineView != null) {
                klineView.refresh();
                handler.postDelayed(this, REFRESH_INTERVAL);
            }
        }
    };

    public KlineContainerView(Context context) {
        super(context);
    }

    /** Builds the chart; call after the layout params are set. */
    public void init() {
        klineView = new KlineView(getContext());
        // With a minimum of 320dp the chart keeps a usable height even when the parent offers
        // less.
        klineView.setMinimumHeight(ButtonStyler.dpToPx(320));
        klineView.setLandScape(false);
        addView(klineView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView largeButton = new TextView(getContext());
        largeButton.setText("⤢");
        largeButton.setTextColor(Color.GRAY);
        largeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = ButtonStyler.dpToPx(6);
        largeButton.setPadding(padding, padding, padding, padding);
        largeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (largeListener != null) {
                    largeListener.onSeeLargeKlineClicked();
                }
            }
        });
        addView(largeButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // Applies a stock that was set before init, since setCurStock skips the chart while it is
        // still null.
        if (stock != null) {
            klineView.setStock(stock);
        }
    }

    public void setCurStock(StockInfo2 stock) {
        this.stock = stock;
        if (klineView != null) {
            klineView.setStock(stock);
        }
    }

    public void setOnItemSelectedListener(KlineView.ItemSelectListener listener) {
        // Requires init first; klineView is null until then, and this call would throw
        // NullPointerException.
        klineView.setOnItemSelectedListener(listener);
    }

    /** A quote of the shown stock redraws the chart so its last bar follows the price. */
    public void setQuoteFieldsPacket(QuoteRequest2 quote) {
        // The null checks let quotes arrive before init or before a stock is set without failing.
        if (quote != null && stock != null && quote.matchCode(stock.getCodeInfo()) && klineView != null) {
            klineView.refresh();
        }
    }

    public void setSeeLargeKlineViewClickedListener(OnSeeLargeKlineClickListener listener) {
        this.largeListener = listener;
    }

    public void setTabView(MyTabViewWithNotice tabView) {
        this.tabView = tabView;
    }

    /** Loads the tab's period and puts the chart into the tab bar's content area. */
    public void showKline(String tabName) {
        // Also requires init, because klineView is used without a null check.
        klineView.setModelInfo(KlineChartController.periodOf(tabName));
        if (tabView != null) {
            // Android allows a view only one parent, so this view is detached from its old parent
            // before tabView takes it.
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            tabView.setContentView(this);
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        // Removing any pending task first keeps at most one in the queue, so repeated calls with
        // true do not stack refresh loops.
        handler.removeCallbacks(refreshTask);
        if (autoRefresh) {
            handler.postDelayed(refreshTask, REFRESH_INTERVAL);
        }
    }

    @Override
    public void onIndicatorChanged(KlineSetKeyEnum newType) {
        // Indicator changes that arrive before init are dropped rather than stored.
        if (klineView != null) {
            klineView.setKlineSetKey(newType);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop from redrawing a detached chart; autoRefresh stays true, but reattaching
        // does not restart the loop without another setAutoRefresh call.
        handler.removeCallbacks(refreshTask);
    }
}
