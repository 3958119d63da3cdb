/*
 * Loads the strategy list, a strategy's rebalancing dates and the details for one date through
 * StrategyRepository, and forwards each result to the View2. The loads are independent of each
 * other. The position and index arguments are not sent with the request; they are captured and
 * passed back with the result, so the view can place the reply. Each request type reports failures
 * through its own error method.
 */
package com.cylelor.app.xf.robo.advisor.pages.operationstrategy.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.StrategyRepository;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategylist;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendDateList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyDetailList;
import com.cylelor.app.xf.robo.advisor.pages.operationstrategy.contract.OperationStrategyContract;

/**
 * 操作策略与方案Presenter
 */
public class OperationStrategyPresenter {

    private OperationStrategyContract.View2 view;

    public OperationStrategyPresenter(OperationStrategyContract.View2 view) {
        this.view = view;
    }

    /**
     * 加载操作策略列表
     *
     * @param context 上下文
     */
    public void loadStrategies(final Context context) {
        StrategyRepository.fetchOrderStrategyList(context, new ResultCallback<OrderStrategylist>() {
            @Override
            public void onSuccess(OrderStrategylist orderStrategylist) {
                // A null list, or one with no strategies, shows the empty state instead; the check
                // assumes getStrategies returns a list and not null.
                if (orderStrategylist == null || orderStrategylist.getStrategies().size() <= 0) {
                    view.showEmpty();
                } else {
                    view.showStrategies(orderStrategylist);
                }
            }

            @Override
            public void onFailure(String description) {
                view.showError(description);
            }
        });
    }


    /**
     * 加载策略详情
     *
     * @param context      上下文
     * @param strategyCode 策略代码
     */
    public void loadStrategyDetails(Context context, String strategyCode, String recommendDate, final int position, final int index) {
        StrategyRepository.fetchStrategyDetail(context, strategyCode, recommendDate, new ResultCallback<StrategyDetailList>() {
            @Override
            public void onSuccess(StrategyDetailList strategyDetailList) {
                // Unlike the strategy list, the detail result goes to the view with no null or
                // empty check.
                view.showStrategyDetails(strategyDetailList, position, index);
            }

            @Override
            public void onFailure(String description) {
                view.showDetailError(description);
            }
        });
    }

    /**
     * 加载调仓日
     *
     * @param context      上下文
     * @param strategyCode 策略代码
     * @param beginDate    起始日期
     */
    public void loadRecommendDates(Context context, String strategyCode, String beginDate, final String endDate, final int position) {
        StrategyRepository.fetchRecommendDateList(context, strategyCode, beginDate, endDate, new ResultCallback<RecommendDateList>() {
            @Override
            public void onSuccess(RecommendDateList recommendDateList) {
                // The dates are passed on as received, together with the strategy position they
                // were requested for.
                view.showRecommendDates(recommendDateList, position);
            }

            @Override
            public void onFailure(String description) {
                view.showRecommendError(description);
            }
        });
    }
}
