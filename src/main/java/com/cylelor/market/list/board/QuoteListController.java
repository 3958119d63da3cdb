/*
 * Base for quote-list controllers; create picks the subclass from the config type, and each
 * instance wraps a ListContainer, a QuoteDataSource and the config. start schedules refresh every
 * 10 seconds on a Timer and registers the change listener. refresh shows the current items when
 * the data is under 3 seconds old, otherwise it reloads through dataListener. A successful load
 * calls start again and hands the items to the view; a failure hides the list. stop cancels the
 * timer and stops the data source.
 */
package com.cylelor.market.list.board;

import com.cylelor.market.list.data.QuoteDataSource;
import com.cylelor.market.list.model.QuoteItem2;
import com.cylelor.market.list.model.QuoteListConfig;
import com.cylelor.market.list.view.ListContainer;

import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class QuoteListController {
    protected QuoteListConfig config;
    protected QuoteDataSource dataSource;
    protected ListContainer view;
    protected Timer refreshTimer;

    /**
     * Because onLoaded calls start, a load begun before start still creates the timer. If the
     * timer already exists, start calls refresh directly instead.
     */
    private QuoteDataSource.QuoteDataListener dataListener = new QuoteDataSource.QuoteDataListener() {
        @Override
        public void onLoadFailed() {
            view.hideItems();
        }

        @Override
        public void onLoaded(List<QuoteItem2> items) {
            start();
            view.setStocks(items);
        }
    };

    private QuoteDataSource.QuoteChangeListener changeListener = new QuoteDataSource.QuoteChangeListener() {
        @Override
        public void onChanged(Collection<QuoteItem2> items) {
            view.updateStocks(items);
        }
    };

    public QuoteListController(ListContainer view, QuoteDataSource dataSource, QuoteListConfig config) {
        this.view = view;
        this.config = config;
        this.dataSource = dataSource;
    }

    /**
     * Returns null for any other type, so callers must check. Matching is case-sensitive here,
     * while StockListController picks its data source ignoring case.
     */
    public static QuoteListController create(ListContainer listHolderView, QuoteListConfig config) {
        switch (config.getType()) {
            case "block":
                return new BlockListController(listHolderView, config);
            case "stock":
            case "hkstock":
                return new StockListController(listHolderView, config);
        }

        return null;
    }

    abstract public void openFullList();

    abstract public void openItem(QuoteItem2 item);

    private void startRefresh() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // The first run is immediate and later ones follow every 10000 ms, all on the Timer's
            // own background thread.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    refresh();
                }
            }, 0, 10 * 1000);
        } else {
            refresh();
        }
    }

    private void stopRefresh() {
        if (refreshTimer != null) {
            // A cancelled Timer cannot be rescheduled, so it is cleared and the next start builds
            // a new one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void subscribe() {
        dataSource.load(dataListener);
    }

    public void start() {
        startRefresh();
        dataSource.setChangeListener(changeListener);
    }

    public void stop() {
        stopRefresh();
        dataSource.stop();
    }

    // 距上次更新不足3秒时直接显示，否则重新加载
    public synchronized void refresh() {
        if (System.currentTimeMillis() - dataSource.getLastUpdateTime() < 3 * 1000) {
            view.showItems();
        } else {
            subscribe();
        }
    }

}
