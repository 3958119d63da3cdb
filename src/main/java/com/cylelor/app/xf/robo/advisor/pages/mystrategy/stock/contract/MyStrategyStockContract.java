package com.cylelor.app.xf.robo.advisor.pages.mystrategy.stock.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;

import java.util.List;

/**
 * Contract between the strategy stock pool page and MyStrategyStockPresenter.
 */
public interface MyStrategyStockContract {

    /**
     * Callbacks the presenter drives. Pool-size checks in both save and delete report through
     * onAddFailed. Only saveStockPool reaches onStocksReady, and only after the pool size passes
     * the min and max limits.
     */
    interface View2 {

        /**
         * 显示加载状态
         */
        void showLoading();

        /**
         * 隐藏加载状态
         */
        void hideLoading();

        /**
         * 显示股票
         *
         * @param stockInfos 股票信息
         */
        void showStocks(List<StockInfo> stockInfos);

        /**
         * 显示错误信息
         *
         * @param errorMessage 错误信息
         */
        void showMessage(String errorMessage);

        /**
         * 股票池准备完成
         *
         * @param strategyId 智能策略Id
         * @param stocks     筛选后的股票
         */
        void onStocksReady(String strategyId, List<StockInfo> stocks);

        /**
         * 添加成功回调
         *
         * @param stocks
         */
        void onAddSucceeded(List<StockInfo> stocks);

        /**
         * 添加失败或股票数量不符合要求
         *
         * @param message 失败信息
         */
        void onAddFailed(String message);

        /**
         * 删除成功回调
         *
         * @param stocks
         */
        void onDeleteSucceeded(List<StockInfo> stocks);

        /**
         * 删除失败
         *
         * @param message 失败信息
         */
        void onDeleteFailed(String message);
    }
}
