/*
 * Pairs the view callbacks of the yield chart with the loader that fetches the chart's data.
 */
package com.cylelor.app.xf.robo.advisor.pages.contracts;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfoList;

public interface YieldContracts {

    /**
     * Every callback except showLoading repeats the request's id, type, days and isTemplate, so
     * the view can ignore answers for a request it no longer shows.
     */
    interface ChartView {
        void showNoHistory(String strategyId, int strategyType, int days, int isTemplate);
        void showYield(String strategyId, int strategyType, int days, int isTemplate, YieldInfoList yield);
        void showLoading();
        void showError(String strategyId, int strategyType, int days, int isTemplate, String error);
        void showMessage(String strategyId, int strategyType, int days, int isTemplate, String message);
    }

    interface YieldLoader {
        void loadYieldData(Context context, String strategyId, int strategyType, int days, int isTemplate);
    }
}
