/*
 * Loads a strategy's stock pool for the view and later refreshes those stocks with quote data.
 * loadStrategyStocks checks the network, shows loading and asks the data repository. It sends a
 * missing or empty stock list to showEmpty and any other result to showStrategyStocks.
 * refreshStockIndustry turns each stock into a market-code key, queries quotes in one request and
 * hands the returned rows to updateStocks, where the view merges them into its list.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyStocksInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.contract.StockPoolContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.List;

public class StockPoolPresenter implements StockPoolContract.Presenter {

    private StockPoolContract.View2 view;

    public StockPoolPresenter(StockPoolContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadStrategyStocks(Context context, String strategyId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError(context.getString(R.string.zntg_network_has_problem));
        } else {
            view.showLoading();
            AdvisorDataRepo.getInstance().fetchStrategyStocks(context, strategyId, false,
                    new ResultCallback<StrategyStocksInfo>() {
                        @Override
                        public void onSuccess(StrategyStocksInfo strategyStocksInfo) {
                            // Screening out null and empty lists here means showStrategyStocks can
                            // loop over getStocks without its own null check.
                            if (strategyStocksInfo.getStocks() == null || strategyStocksInfo.getStocks().isEmpty()) {
                                view.showEmpty();
                            } else {
                                view.showStrategyStocks(strategyStocksInfo);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            view.showError(msg);
                        }
                    });
        }
    }

    @Override
    public void refreshStockIndustry(Context context, final List<StockInfo> list) {
        // Nothing is queried for a null or empty list, so updateStocks is not reached in that
        // case.
        if (list == null || list.isEmpty()) return;
        int size = list.size();
        List<CodeInfo> codes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            StockInfo stockInfo = list.get(i);
            // Keys join market and code with a dash; for example, market 1 and code "600000" give
            // "1-600000".
            String stockCode = stockInfo.getMarket() + "-" + stockInfo.getStockCode();
            CodeInfo codeInfo = new CodeInfo(stockCode);
            codes.add(codeInfo);
        }
        // onStart shows nothing because the list is already on screen, and a failed query leaves
        // that list as it is.
        EntrustRequests.getInstance().queryStockQuotes(codes, new ListCallback<StockInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<StockInfo> resultList) {
                view.updateStocks(resultList);
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
