/*
 * Loads a strategy's yield history for a ChartView and reports the result as a loading, error,
 * message, no-history or yield call. Every view call passes back the strategyId, type, chartType
 * and position of the request, so the view gets those request values with each outcome.
 */
package com.cylelor.app.xf.robo.advisor.pages.positions;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.YieldInfoList;
import com.cylelor.app.xf.robo.advisor.pages.contracts.YieldContracts;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

public class YieldChartPresenter implements YieldContracts.YieldLoader {

    private YieldContracts.ChartView view;

    public YieldChartPresenter(YieldContracts.ChartView view) {
        this.view = view;
    }

    @Override
    public void loadYieldData(final Context context, final String strategyId, final int type, final int chartType, final int position) {
        // Loading is shown before the network check, so when offline the view gets loading
        // immediately followed by the error.
        this.view.showLoading();

        if (!NetworkUtils.isNetworkAvailable(context)) {
            this.view.showError(strategyId, type, chartType, position, context.getString(R.string.zntg_network_has_problem));
        } else {
            // 这里获取策略历史收益
            AdvisorDataRepo.getInstance().fetchYield(context, strategyId, type, chartType, position, new ResultCallback<YieldInfoList>() {
                @Override
                public void onSuccess(YieldInfoList result) {
                    // A null list and an empty list both count as no history, so showYield only
                    // receives results with at least one yield.
                    if (null == result.getYields() || result.getYields().isEmpty()) {
                        // 当返回历史为空时, 显示无历史
                        view.showNoHistory(strategyId, type, chartType, position);
                    } else {
                        // 当返回结果不为空时, 显示历史收益
                        view.showYield(strategyId, type, chartType, position, result);
                    }
                }

                @Override
                public void onError(String errMsg) {
                    // 错误信息形如 "错误码-内容", 错误码为1002时以提示显示
                    if (errMsg.contains("-")) {
                        // Only the text between the first and second dash is shown. Code 1002 goes
                        // to showMessage instead of showError: "1002-Try later" becomes the
                        // message "Try later". "-abc" splits into an empty code and "abc", so
                        // "abc" is shown as an error.
                        String[] errStrs = errMsg.split("-");
                        if (errStrs.length >= 2) {
                            if ("1002".equals(errStrs[0])) {
                                view.showMessage(strategyId, type, chartType, position, errStrs[1]);
                            } else {
                                view.showError(strategyId, type, chartType, position, errStrs[1]);
                            }
                        } else {
                            view.showError(strategyId, type, chartType, position, errMsg);
                        }
                    } else {
                        view.showError(strategyId, type, chartType, position, errMsg);
                    }
                }
            });
        }
    }
}
