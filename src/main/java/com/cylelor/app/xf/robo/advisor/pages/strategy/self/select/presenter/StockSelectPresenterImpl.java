/*
 * Drives one view supplied at construction. loadStockPool filters the app's stored stock codes,
 * requests their quotes, and passes the result to showStocks or the error text to showError.
 * fetchQuotes requests quotes for given stocks and passes the result to showSelectedStocks,
 * ignoring errors. validateStockPool does no request: it compares the list size with the
 * strategy's bounds and either warns or hands the list to showPoolResult.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xm.R;
import com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.contract.StockSelectContract.StockSelectPresenter;
import com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.contract.StockSelectContract.StockSelectView;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.ArrayList;
import java.util.List;

public class StockSelectPresenterImpl implements StockSelectPresenter {
    private StockSelectView view;

    public StockSelectPresenterImpl(StockSelectView view) {
        this.view = view;
    }

    @Override
    public void loadStockPool(Context context) {
        view.showLoading();

        List<CodeInfo> codeInfos = new ArrayList<>();
        // Each entry is split on "-". Entries with fewer than two parts, or whose first part fails
        // isSpecialMarketCode, are dropped. Kept entries go to CodeInfo whole, not split.
        for (String codeInfo : WinnerApplication.getInstance().getTrafficStore().getStockCodes()) {
            // entries are "market-code"
            String[] subs = codeInfo.split("-");
            if (subs.length >= 2 && RoboAdvisorUtils.isSpecialMarketCode(subs[0])) {
                codeInfos.add(new CodeInfo(codeInfo));
            }
        }

        // The request is sent even when no code passed the filter, and whatever list comes back
        // goes straight to showStocks.
        EntrustRequests.getInstance().queryStockQuotes(codeInfos, new ListCallback<StockInfo>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorInfo) {
                view.showError(errorInfo);
            }

            @Override
            public void onSuccess(List<StockInfo> dataList) {
                view.showStocks(dataList);
            }
        });

    }

    @Override
    public void validateStockPool(Context context, StrategyInfo strategyInfo, List<StockInfo> stocks) {
        int stockCount = stocks.size();
        // The max check comes first, so both bounds are inclusive. With min 3 and max 10, counts 3
        // to 10 reach showPoolResult, 11 gets the max warning and 2 the min warning. The list must
        // not be null, since size() is called on it.
        if (stockCount > strategyInfo.getMaxStrategyStockPool()) {
            view.showWarning(context.getString(R.string.zntg_stock_max_format_args, strategyInfo.getMaxStrategyStockPool()));
        } else if (stockCount < strategyInfo.getMinStrategyStockPool()) {
            view.showWarning(context.getString(R.string.zntg_stock_min_format_args, strategyInfo.getMinStrategyStockPool()));
        } else {
            view.showPoolResult(stocks);
        }
    }

    @Override
    public void fetchQuotes(List<StockInfo> stocks) {
        // Null or empty input returns without a request and without touching the view.
        if (stocks == null || stocks.isEmpty()) {
            return;
        }

        List<CodeInfo> codeInfos = new ArrayList<>();
        for (StockInfo stockInfo : stocks) {
            // Rebuilds the same market-hyphen-code form that loadStockPool reads from the stored
            // codes.
            codeInfos.add(new CodeInfo(stockInfo.getMarket() + "-" + stockInfo.getStockCode()));
        }

        EntrustRequests.getInstance().queryStockQuotes(codeInfos, new ListCallback<StockInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorInfo) {
                // silent
            }

            @Override
            public void onSuccess(List<StockInfo> dataList) {
                view.showSelectedStocks(dataList);
            }
        });
    }
}
