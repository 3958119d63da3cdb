/*
 * Drives the stock search screen: history is read from and written to a RoboSettingsStore under
 * the key "searchStockHis", searches go to EntrustRequests and are filtered by market before
 * reaching the view, and quotes are fetched for a given list. Every outcome goes to the one
 * SearchView passed to the constructor, and the network callbacks call that same view when a
 * response arrives.
 */
package com.cylelor.app.xf.robo.advisor.pages.stock.search.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.data.RoboSettingsStore;
import com.cylelor.app.xf.robo.advisor.models.data.StockSearchHistory;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.stock.search.contract.StockSearchContract;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.utilities.network.NetworkUtils;
import com.cylelor.app.xm.R;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl implements StockSearchContract.SearchPresenter {
    private RoboSettingsStore historyStore;
    private StockSearchContract.SearchView view;

    public SearchPresenterImpl(StockSearchContract.SearchView view, Context context) {
        this.view = view;
        this.historyStore = new RoboSettingsStore(context);
    }

    @Override
    public void loadHistory() {
        StockSearchHistory history = this.historyStore.load("searchStockHis");
        List<StockInfo> stockInfos = history.getStockInfos();
        // A null list and an empty list both count as no history.
        if (stockInfos == null || stockInfos.isEmpty()) {
            this.view.showNoHistory();
        } else {
            // Every loaded entry is unchecked before display, so the shown history never starts
            // with rows marked.
            for (StockInfo stockInfo : stockInfos) {
                stockInfo.setChecked(false);
            }
            this.view.showHistory(stockInfos);
        }
    }

    @Override
    public void search(Context context, String symbol) {
        // When offline the error is shown at once, showLoading is never called and no request is
        // sent.
        if (!NetworkUtils.isConnected(context)) {
            this.view.showError(context.getString(R.string.zntg_network_has_problem));
        } else {
            this.view.showLoading();
            EntrustRequests.getInstance().queryStockInfo(0L, symbol, new ListCallback<StockInfo>() {
                @Override
                public void onError(String error) {
                    view.showError(error);
                }

                @Override
                public void onEmpty() {
                    view.showEmpty();
                }

                @Override
                public void onSuccess(List<StockInfo> list) {
                    // Only results whose market passes isSpecialMarketCode are kept, e.g. three
                    // results with one passing market give a one-item list; if none pass, the view
                    // gets showEmpty rather than an empty result list.
                    List<StockInfo> stockInfos = new ArrayList<>();
                    for (StockInfo stockInfo : list) {
                        if (RoboAdvisorUtils.isSpecialMarketCode(stockInfo.getMarket())) {
                            stockInfos.add(stockInfo);
                        }
                    }
                    if (stockInfos.isEmpty()) {
                        view.showEmpty();
                    } else {
                        view.showResults(stockInfos);
                    }
                }
            });
        }
    }

    @Override
    public void addHistory(StockInfo stockInfo) {
        StockSearchHistory history = this.historyStore.load("searchStockHis");
        List<StockInfo> stockInfos = history.getStockInfos();
        if (stockInfos == null) {
            stockInfos = new ArrayList<>();
        }
        // A stock already in history leaves the list untouched, so it is neither duplicated nor
        // moved to the front, yet the history is still saved.
        int pos = RoboAdvisorUtils.indexOfStock(stockInfo, stockInfos);
        if (pos == -1) {
            ArrayList<StockInfo> result = new ArrayList<>();
            result.add(stockInfo);
            // The new stock goes first, followed by at most the first 16 older entries, so the
            // list is capped at 17: with 20 stored, the last four drop off; with 3 stored, all 3
            // are kept.
            int size = Math.min(stockInfos.size(), 16);
            for (int i = 0; i < size; i++) {
                result.add(stockInfos.get(i));
            }
            history.setStockInfos(result);
        }
        this.historyStore.save("searchStockHis", history);
    }

    @Override
    public void fetchQuotes(List<StockInfo> stockInfos) {
        // A null or empty list sends no request.
        if (stockInfos != null && !stockInfos.isEmpty()) {
            List<CodeInfo> codeInfos = new ArrayList<>();
            for (StockInfo stockInfo : stockInfos) {
                // Each code joins market and stock code with a hyphen, e.g. market 1 and code
                // 600000 give 1-600000.
                codeInfos.add(new CodeInfo(
                        stockInfo.getMarket() + "-" + stockInfo.getStockCode()));
            }
            EntrustRequests.getInstance().queryStockQuotes(codeInfos, new ListCallback<StockInfo>() {
                @Override
                public void onSuccess(List<StockInfo> list) {
                    view.showQuotes(list);
                }

                // Errors and empty replies leave the view as it was; only a successful reply
                // updates it.
                @Override
                public void onError(String error) {
                }

                @Override
                public void onEmpty() {
                }
            });
        }
    }

    @Override
    public void clearHistory() {
        // The key is removed outright and the view switches to its no-history state without
        // reloading.
        this.historyStore.remove("searchStockHis");
        this.view.showNoHistory();
    }
}
