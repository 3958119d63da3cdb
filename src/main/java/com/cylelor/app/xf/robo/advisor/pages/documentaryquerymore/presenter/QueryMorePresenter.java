/*
 * Runs three independent OrderApi queries and forwards each result or failure message to the
 * QueryMoreView held from the constructor. There is no network check or caching, so every call
 * issues a new request. The page arguments callers pass are not sent to OrderApi; they are only
 * handed back to the view with the result.
 */
package com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.OrderApi;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderEntrustList;
import com.cylelor.app.xf.robo.advisor.models.entities.response.OrderStrategylist;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RecommendDateList;
import com.cylelor.app.xf.robo.advisor.pages.documentaryquerymore.contract.QueryMoreContract;

public class QueryMorePresenter {

    private QueryMoreContract.QueryMoreView view;

    public QueryMorePresenter(QueryMoreContract.QueryMoreView view) {
        this.view = view;
    }

    public void loadStrategies(Context context) {
        OrderApi.loadOrderStrategies(context, new ResultCallback<OrderStrategylist>() {
            @Override
            public void onSuccess(OrderStrategylist value) {
                // A null result or one with no strategies goes to showEmpty instead of
                // showStrategyList.
                if (value == null || value.getStrategies().size() <= 0) {
                    view.showEmpty();
                } else {
                    view.showStrategyList(value);
                }
            }

            @Override
            public void onFailure(String msg) {
                view.showStrategyError(msg);
            }
        });

    }

    public void loadEntrusts(Context context,String strategyCode, String recommendId, int pageNumber,int pageSize){
        OrderApi.loadOrderEntrusts(context, strategyCode, recommendId, new ResultCallback<OrderEntrustList>() {
            @Override
            public void onSuccess(OrderEntrustList value) {
                    // Unlike loadStrategies, the value is passed on without a null or empty check,
                    // together with the caller's pageNumber and pageSize.
                    view.showEntrustList(value,pageNumber,pageSize);
            }

            @Override
            public void onFailure(String msg) {
                view.showEntrustError(msg);
            }
        });
    }

    public void loadRecommendDates(Context context,String entrustBsn, String strategyCode,String recommendDate,
                                   int pageNumber) {
        // entrustBsn, strategyCode and recommendDate go into the request, while pageNumber stays
        // local and is handed back with the result.
        OrderApi.loadRecommendDates(context, entrustBsn, strategyCode, recommendDate, new ResultCallback<RecommendDateList>() {
            @Override
            public void onSuccess(RecommendDateList value) {
                view.showRecommendDates(value,pageNumber);
            }

            @Override
            public void onFailure(String msg) {
                view.showDateError(msg);
            }
        });

    }
}
