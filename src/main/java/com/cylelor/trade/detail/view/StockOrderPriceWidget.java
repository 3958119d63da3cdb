/*
 * Portrait panel with two tabs that switch between an order-queue widget and a price-volume widget
 * by toggling their visibility, logging an analytics event and notifying an optional
 * TabChangeListener. A runtime config flag shows a notice on the "分价" tab until that tab is first
 * selected, and then the flag is cleared. addWidgets registers both child widgets with a
 * Level2DataDispatcher. Clicks on either child go through one shared listener to the
 * MoreValueClickListener.
 */
package com.cylelor.trade.detail.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.detail.widget.Level2StockPriceVolumeWidget;
import com.cylelor.trade.detail.widget.StockOrderCompositeWidget;
import com.cylelor.trade.detail.widget.tabview.MyTabViewWithNotice;
import com.cylelor.trade.detail.widget.tabview.TabItemView;
import com.cylelor.utilities.analytics.Analytics;
import com.cylelor.utilities.level2.data.Level2DataDispatcher;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.widget.TabBarWidget;

public class StockOrderPriceWidget extends LinearLayout {

    /**
     * Told when either child widget is clicked.
     */
    public interface MoreValueClickListener {

        void onMoreValueClicked();
    }

    /**
     * showOrderTab fires for position 0 and showPriceTab for every other position.
     */
    public interface TabChangeListener {

        void showPriceTab();

        void showOrderTab();
    }

    private MoreValueClickListener moreValueListener;

    private TabChangeListener tabChangeListener;
    private Context context;
    private MyTabViewWithNotice tabView;
    private StockOrderCompositeWidget orderWidget;
    private Level2StockPriceVolumeWidget priceVolumeWidget;

    /**
     * Order matters: position 0 is the order-queue tab, and the selection handler treats any other
     * position as the price tab.
     */
    private static final String[] TAB_TITLES = { "委托队列", "分价" };

    /**
     * Shared by both child widgets; it does nothing until setMoreValueClickedListener supplies a
     * listener.
     */
    private View.OnClickListener priceVolumeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (moreValueListener != null) {
                moreValueListener.onMoreValueClicked();
            }
        }
    };

    public StockOrderPriceWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflates with this as the parent, so the findViewById calls below search this widget's
        // children.
        inflate(context, R.layout.stock_order_price_widget, this);

        orderWidget = (StockOrderCompositeWidget) findViewById(R.id.stock_order_composite);
        priceVolumeWidget = (Level2StockPriceVolumeWidget) findViewById(R.id.stock_price_volume_widget);
        priceVolumeWidget.setPriceVolumeListClickedListener(priceVolumeClickListener);
        initTabs();
    }

    private void initTabs() {
        tabView = (MyTabViewWithNotice) findViewById(R.id.stock_order_and_price_tab);
        tabView.setTabBackgroundResourceId(ResourceManager.getResourceId("stock_detail_vertical_tab_bg"));
        tabView.setTabBackgroundIds(ResourceManager.getResourceId("horizontal_stock_detail_tab_bg"),
            ResourceManager.getResourceId("horizontal_stock_detail_tab_bg"));
        tabView.setTabTextColors(ResourceManager.getColorValue("stock_detail_tab_text_color_normal"),
            ResourceManager.getColorValue("stock_detail_tab_text_color_selected"));
        tabView.clearTabs();
        tabView.buildTabs(TAB_TITLES, 16, 32, TabBarWidget.ItemStyle.NORMAL, 0, TabItemView.getCreater());
        tabView.setOnTabSelectedListener(new MyTabViewWithNotice.TabSelectedListener() {

            @Override
            public void onTabSelected(String tabName, int position) {
                // When the flag is set and the price tab is picked, the flag is saved as "false"
                // and the notice is hidden, so it shows only until the first visit.
                if (WinnerApplication.getInstance().getRuntimeConfig().getBoolean("level2_fenjia_never_see")
                    && "分价".equals(tabName)) {
                    WinnerApplication.getInstance().getRuntimeConfig().putValue("level2_fenjia_never_see", "false");
                    tabView.setNoticeVisibleByName("分价", false);
                }
                if (position == 0) {
                    Analytics.onEvent(context, "level2_stock_detail_portrait_duilie_tab_click_count");
                    priceVolumeWidget.setVisibility(GONE);
                    orderWidget.setVisibility(VISIBLE);

                    if (tabChangeListener != null) {
                        tabChangeListener.showOrderTab();
                    }
                } else {
                    Analytics.onEvent(context, "level2_stock_detail_portrait_fenjia_tab_click_count");
                    // The price widget becomes visible before the listener runs and the order
                    // widget is hidden after it returns.
                    priceVolumeWidget.setVisibility(VISIBLE);
                    if (tabChangeListener != null) {
                        tabChangeListener.showPriceTab();
                    }
                    orderWidget.setVisibility(GONE);
                }
            }
        });
        // The notice starts visible while the flag has not yet been cleared.
        if (WinnerApplication.getInstance().getRuntimeConfig().getBoolean("level2_fenjia_never_see")) {
            tabView.setNoticeVisibleByName("分价", true);
        }
    }

    public void addWidgets(Level2DataDispatcher dataListener) {
        // Each widget is registered before initData runs; the order widget's click listener is
        // attached only here, so its clicks do nothing before addWidgets.
        dataListener.registerWidget(orderWidget);
        orderWidget.initData();
        orderWidget.setOrderWidgetClickedListener(priceVolumeClickListener);
        dataListener.registerWidget(priceVolumeWidget);
    }

    public boolean isPriceVolumeShown() {
        // View.isShown is true only when the widget and all its ancestors are visible and it is
        // attached to a window.
        return priceVolumeWidget.isShown();
    }

    public void refreshWidgets() {
        if (orderWidget != null) {
            orderWidget.refresh();
        }

        if (priceVolumeWidget != null) {
            priceVolumeWidget.refresh();
        }
    }

    public void setMoreValueClickedListener(MoreValueClickListener listener) {
        this.moreValueListener = listener;
    }

    public void setOrderPriceRowCount(int count) {
        if (orderWidget != null) {
            orderWidget.setOrderRowCount(count);
        }
    }

    public void setTabChangedListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }
}
