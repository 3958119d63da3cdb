/*
 * Declares the callbacks a page implements to show operation strategies, their rebalancing dates
 * and the details for one date. Each request has its own error method, so a failure in one can be
 * shown apart from the others.
 */
package com.cylelor.app.xf.robo.advisor.pages.operationstrategy.contract;

import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategylist;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendDateList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyDetailList;

/**
 * 操作策略与方案契约类
 */
public interface OperationStrategyContract {

    interface View2 {

        /**
         * 显示空
         */
        void showEmpty();

        /**
         * 显示操作策略列表
         *
         * @param orderStrategylist 操作策略列表
         */
        void showStrategies(OrderStrategylist orderStrategylist);

        /**
         * 显示调仓日
         *
         * @param recommendDateList 调仓日
         * @param strategyPosition  操作策略位置
         */
        void showRecommendDates(RecommendDateList recommendDateList, int strategyPosition);

        /**
         * Shows the details for one date: strategyPosition picks the strategy group and
         * timePosition picks the date entry within it, as passed to the load request.
         */
        void showStrategyDetails(StrategyDetailList strategyDetailList, int strategyPosition, int timePosition);

        /**
         * 显示错误
         *
         * @param message 错误信息
         */
        void showError(String message);

        /**
         * 显示调仓日请求错误
         *
         * @param message 错误信息
         */
        void showRecommendError(String message);

        /**
         * 显示策略详情请求错误
         *
         * @param message 错误信息
         */
        void showDetailError(String message);
    }
}
