/*
 * Pairs a screen with its presenter for setting up a strategy. The presenter receives start,
 * submit and quote-refresh requests and answers through the screen methods: default items and
 * stocks on start, validation or server errors and the created strategy on submit, and refreshed
 * stock infos on quote updates. Server codes are mapped to their own screen callbacks.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.config.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategy.config.adapter.StrategyConfigItem;

import java.util.List;

public interface StrategyConfigContract {

    /**
     * Every method is a result pushed by the presenter, which may call several in turn, such as
     * `showLoading` and then `showStrategy` or one of the error methods.
     */
    interface View2{

        /**
         * 显示加载错误视图
         */
        void showLoadError(String msg);

        /**
         * 显示默认配置项
         */
        void showItems(List<StrategyConfigItem> items);

        /**
         * 显示错误提示
         */
        void showError(String msg);

        /**
         * 显示添加成功后返回的组合
         */
        void showStrategy(StrategyInfo strategyInfo);

        /**
         * 显示组合股票
         */
        void showStocks(List<StrategyConfigItem> items);

        /**
         * 组合股票为空
         */
        void showEmpty();

        /**
         * 服务端返回错误码 1001
         */
        void showLimitReached();

        /**
         * 服务端返回错误码 1003 时的提示
         */
        void showSpecificError(String msg);

        /**
         * 显示加载对话框
         */
        void showLoading();

        /**
         * 股票信息更新后的通知
         */
        void updateStockInfo(List<StockInfo> stockInfos);
    }

    /**
     * `startStrategy` should come first so that the screen holds stock items before
     * `submitStrategy` or `fetchStockInfo` read them back.
     */
    interface Presenter{

        /**
         * 显示默认配置项并加载组合股票
         */
        void startStrategy(Context context, StrategyInfo strategyInfo);

        /**
         * 校验金额后提交组合
         */
        void submitStrategy(Context context, StrategyInfo strategyInfo, String amount, int isPassStop, List<StrategyConfigItem> items);

        /**
         * 获取列表中股票的详细行情信息
         */
        void fetchStockInfo(Context context, List<StrategyConfigItem> items);
    }

}
