/*
 * Declares the contract between the strategy detail presenter and its view: the presenter starts
 * each load from a Context plus a StrategyInfo or position list, and DetailPresenterImpl reports
 * every outcome back through the DetailView callbacks below.
 */
package com.cylelor.app.xf.robo.advisor.pages.detail.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailItem;

import java.util.List;

public interface DetailContract {

    /**
     * Implemented by DetailPresenterImpl; loadDetail fans out into loadPositions and loadHistory,
     * while loadPagedPositions and loadStockInfos are called on their own.
     */
    interface DetailPresenter {

        void loadDetail(Context context, StrategyInfo strategyInfo);

        void loadPagedPositions(Context context, StrategyInfo strategyInfo, int pageNo, int pageSize);

        void loadStockInfos(Context context, List<StrategyDetailItem> positions);

        void loadPositions(Context context, StrategyInfo strategyInfo);

        void loadHistory(Context context, StrategyInfo strategyInfo);

    }


    /**
     * showHoldingError and showHistoryMessage receive both the empty case and server messages
     * coded 1002, while showLoadError serves only loadPagedPositions.
     */
    interface DetailView {

        void showStrategyItems(List<StrategyDetailItem> basicItems);

        void showLoadError(String msg);

        void showStockInfos(List<StockInfo> stockInfos);

        void showPositions(List<StrategyDetailItem> positions);

        void showPositionError(String s);

        void showHistory(List<StrategyDetailItem> historyItems);

        void showHistoryError(String s);

        void showHistoryItems(List<StrategyDetailItem> positions);

        void showNoPositions();

        void showHistoryMessage(String s);

        void showHoldingError(String s);

    }
}
