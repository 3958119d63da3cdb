/*
 * Pairs a stock-picking view with its presenter. The presenter loads quotes for the stock pool,
 * checks a chosen list's size against a strategy's limits, and refreshes quotes for chosen stocks.
 * Every outcome reaches the screen through one of the view's show methods.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.self.select.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;

import java.util.List;

public interface StockSelectContract {
    interface StockSelectView {
        // 展示所有股票池股票
        void showStocks(List<StockInfo> stocks);
        // 展示已选股票
        void showSelectedStocks(List<StockInfo> stocks);
        // 展示提示信息
        void showWarning(String msg);
        // 展示错误信息
        void showError(String msg);
        // 展示股票池检验结果
        void showPoolResult(List<StockInfo> stocks);
        /**
         * Called when loadStockPool starts; the interface has no matching call to hide it.
         */
        void showLoading();
    }

    interface StockSelectPresenter {
        // 查询所有股票的行情
        void loadStockPool(Context context);
        //  检验股票池是否合适
        void validateStockPool(Context context, StrategyInfo strategyInfo, List<StockInfo> stocks);
        // 查询股票行情
        void fetchQuotes(List<StockInfo> stocks);
    }
}
