/*
 * Builds one market tab as a FrameLayout: an index widget on top, then one overview panel per
 * quote configuration, all inside a pull-to-refresh view. Each of these is kept in items as an
 * ExpandableView so the tab lifecycle can act on all of them. onShow logs an analytics event and
 * refreshes them, while onHide and onDestroy collapse them. A pull starts a RefreshController
 * cycle sized to items and toggles every item. Each item's expand-change callback counts one load
 * as finished, and the refresh indicator stops when the count reaches zero.
 */
package com.cylelor.market.list.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cylelor.app.xm.R;
import com.cylelor.market.list.model.IndexItemModel;
import com.cylelor.market.list.model.MarketListModel;
import com.cylelor.market.list.model.QuoteListConfig;
import com.cylelor.trade.detail.model.ResourceManager;
import com.cylelor.trade.stock.view.RefreshableView;
import com.cylelor.utilities.analytics.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketOverviewView extends FrameLayout implements TabContent {
    private final MarketListModel model;
    /**
     * Holds the index widget first, if present, then the panels in config order; a refresh cycle
     * waits for one expand change per entry.
     */
    private final List<ExpandableView> items;
    private final RefreshController refreshController;

    private RefreshableView refreshView;

    public MarketOverviewView(Context context, MarketListModel model) {
        super(context);

        this.model = model;
        this.items = new ArrayList<>();
        this.refreshController = new RefreshController();

        initView();
    }

    private void addIndexView(ViewGroup container, IndexItemModel indexModel) {
        // A null model or container adds no widget, leaving only panels in items.
        if (indexModel == null || container == null) {
            return;
        }

        MarketIndexWidget indexWidget = new MarketIndexWidget(getContext());

        // The key is picked once from the tab title; when it is null, clicks log nothing.
        final String countlyKey = getCountlyKeyForIndexClick();
        indexWidget.setOnIndexClickListener(new BaseIndexWidget.OnIndexClickListener() {
            @Override
            public void onIndexClick() {
                if (countlyKey != null) {
                    AnalyticsUtil.onEvent(countlyKey);
                }
            }
        });

        indexWidget.setData(indexModel.getData());
        container.addView(indexWidget.getView());

        items.add(indexWidget);
    }

    /**
     * Adds one full-width, content-height panel per config after the index widget; a null list
     * adds none.
     */
    private void addStockItems(ViewGroup container, List<QuoteListConfig> list) {
        if (container == null || list == null) {
            return;
        }

        for (QuoteListConfig config : list) {
            MarketOverviewPanel panel = new MarketOverviewPanel(getContext(), config);
            container.addView(panel.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            items.add(panel);
        }
    }

    private void reportTabClick() {
        String key = null;
        // A null title throws NullPointerException in this switch; only the two title literals map
        // to event keys, and other titles log nothing.
        switch (model.getTitle()) {
            case "\u6caa\u6df1":
                key = "800080";
                break;

            case "\u6307\u6570":
                key = "800096";
                break;

            default:
                break;
        }

        if (key != null) {
            AnalyticsUtil.onEvent(key);
        }
    }

    private String getCountlyKeyForIndexClick() {
        String key = null;

        switch (model.getTitle()) {
            case "\u6caa\u6df1":
                key = "800081";
                break;

            case "\u6307\u6570":
                key = "800097";
                break;

            default:
                break;
        }

        return key;
    }

    private void initView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.market_overview_widget_layout, this);
        LinearLayout container = (LinearLayout) root.findViewById(R.id.market_overview_container);

        refreshView = (RefreshableView) root.findViewById(R.id.refresh_view);
        refreshView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));
        // This must come before any refreshData call, since startLoading may complete the view at
        // once.
        refreshController.setRefreshView(refreshView);

        refreshView.setOnRefreshListener(new RefreshableView.RefreshableViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        // Both adds run before the loop below, which hooks callbacks only onto items already
        // listed.
        addIndexView(container, model.getIndexItem());
        addStockItems(container, model.getQuoteConfigs());

        for (final ExpandableView item : items) {
            item.setExpandCallback(new ExpandableView.ExpandCallback() {
                @Override
                public void onExpandChanged(boolean expanded) {
                    // Locks the controller's own monitor, the one its synchronized methods use, so
                    // a count-down from another thread waits until refreshData has started the
                    // cycle and issued every toggle.
                    synchronized (refreshController) {
                        refreshController.onLoadFinished();
                    }
                }
            });
        }

    }

    @Override
    public String getTabTitle() {
        return model.getTitle();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onShow() {
        reportTabClick();

        for (ExpandableView item : items) {
            item.refresh();
        }
    }

    @Override
    public void onHide() {
        for (ExpandableView item : items) {
            item.collapse();
        }
    }

    @Override
    public void onDestroy() {
        refreshView.setBackgroundColor(ResourceManager.getColorValue("marketMainViewBg"));

        for (ExpandableView item : items) {
            item.collapse();
        }
    }

    public void refreshData() {
        synchronized (refreshController) {
            // The cycle starts before the toggles so their expand callbacks are counted; with no
            // items the indicator completes at once, and during a running cycle startLoading
            // returns early while the toggles still run.
            refreshController.startLoading(items.size());
            for (ExpandableView item : items) {
                item.toggle();
            }
        }

    }
}
