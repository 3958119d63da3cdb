/*
 * Declares how the strategy stock-pool screen and its loader talk: loadStrategyStocks moves the
 * view from loading to stocks, error or empty, and refreshStockIndustry later sends fresh quote
 * rows back through updateStocks.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.detail.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyStocksInfo;

import java.util.List;

public interface StockPoolContract {
    interface View2 {
        void showLoading();

        void showStrategyStocks(StrategyStocksInfo strategyStocksInfo);

        void showError(String errorMsg);

        void updateStocks(List<StockInfo> stockInfoList);

        void showEmpty();
    }

    interface Presenter {
        void loadStrategyStocks(Context context, String strategyId);

        void refreshStockIndustry(Context context, List<StockInfo> list);
    }
}
