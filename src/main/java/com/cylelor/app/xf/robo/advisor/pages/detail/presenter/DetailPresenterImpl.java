/*
 * Loads strategy detail content and pushes it into the DetailView passed to the constructor, the
 * only state the presenter keeps. Each network load first checks NetworkUtils and reports a
 * string-resource error when offline. Otherwise it hands AdvisorDataRepo or EntrustRequests a
 * ListCallback whose success, empty and failure branches map onto separate view methods.
 */
package com.cylelor.app.xf.robo.advisor.pages.detail.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.pages.detail.contract.DetailContract;
import com.cylelor.app.xf.robo.advisor.pages.strategy.StrategyDetailItem;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailPresenterImpl implements DetailContract.DetailPresenter {

    private DetailContract.DetailView view;

    public DetailPresenterImpl(DetailContract.DetailView view) {
        this.view = view;
    }

    @Override
    public void loadDetail(Context context, StrategyInfo strategyInfo) {
        view.showStrategyItems(RoboAdvisorUtils.createStrategyItems(strategyInfo));
        loadPositions(context, strategyInfo);
        loadHistory(context, strategyInfo);
    }

    @Override
    public void loadPagedPositions(Context context, StrategyInfo strategyInfo, int pageNo, int pageSize) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showLoadError(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        ListCallback<StrategyDetailItem> callback = new ListCallback<StrategyDetailItem>() {
            @Override
            public void onSuccess(List<StrategyDetailItem> results) {
                view.showHistoryItems(results);
            }

            @Override
            public void onEmpty() {
                view.showNoPositions();
            }

            @Override
            public void onFailure(String s) {
                view.showLoadError(s);
            }

        };
        AdvisorDataRepo.getInstance().fetchTemplateHistory(context, strategyInfo, pageNo, pageSize, callback);
    }

    @Override
    public void loadStockInfos(Context context, List<StrategyDetailItem> positions) {
        if (null == positions || positions.isEmpty()) {
            return;
        }
        int size = positions.size();
        List<CodeInfo> codes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            StrategyDetailItem item = positions.get(i);
            StockInfo stockInfo = item.getStockInfo();
            // Only rows with type 4 that carry a StockInfo contribute; a key is market, hyphen,
            // stock code, so market "A" with code "100" gives "A-100"; if no row qualifies, an
            // empty list is still sent.
            if (4 == item.getType() && stockInfo != null) {
                CodeInfo codeInfo = new CodeInfo(stockInfo.getMarket() + "-" + stockInfo.getStockCode());
                codes.add(codeInfo);
            }
        }
        EntrustRequests.getInstance().queryStockQuotes(codes, new ListCallback<StockInfo>() {
            @Override
            public void onSuccess(List<StockInfo> stockInfos) {
                view.showStockInfos(stockInfos);
            }

            // Empty and failed quote responses make no view call.
            @Override
            public void onEmpty() {

            }

            @Override
            public void onFailure(String s) {

            }
        });
    }

    @Override
    public void loadPositions(final Context context,StrategyInfo strategyInfo) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showPositionError(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        ListCallback<StrategyDetailItem> callback = new ListCallback<StrategyDetailItem>() {
            @Override
            public void onSuccess(List<StrategyDetailItem> results) {
                view.showPositions(results);
            }

            @Override
            public void onEmpty() {
                view.showHoldingError(context.getString(R.string.zntg_no_positions));
            }

            @Override
            public void onFailure(String s) {
                // Failure strings of the form code-message are split on hyphens: "1002-text" calls
                // showHoldingError("text"), "500-text" calls showPositionError("text"), "a-b-c"
                // keeps only "b"; a string with no hyphen, or "abc-" whose split drops the
                // trailing empty piece, is shown whole.
                if (s.contains("-")) {
                    String ss[] = s.split("-");
                    if (ss.length >= 2) {
                        String errCode = ss[0];
                        if ("1002".equals(errCode)) {
                            view.showHoldingError(ss[1]);
                            return;
                        }
                        view.showPositionError(ss[1]);
                        return;
                    }
                }
                view.showPositionError(s);
            }
        };
        AdvisorDataRepo.getInstance().fetchTemplatePositions(context, strategyInfo, callback);
    }

    @Override
    public void loadHistory(final Context context,StrategyInfo strategyInfo) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showHistoryError(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        ListCallback<StrategyDetailItem> callback = new ListCallback<StrategyDetailItem>() {
            @Override
            public void onSuccess(List<StrategyDetailItem> results) {
                view.showHistory(results);
            }

            @Override
            public void onEmpty() {
                view.showHistoryMessage(context.getString(R.string.zntg_no_history_ls));
            }

            @Override
            public void onFailure(String s) {
                // Same parsing as loadPositions: "1002-text" shows "text" through
                // showHistoryMessage, and any other code goes through showHistoryError.
                if (s.contains("-")) {
                    String ss[] = s.split("-");
                    if (ss.length >= 2) {
                        String errCode = ss[0];
                        if ("1002".equals(errCode)) {
                            view.showHistoryMessage(ss[1]);
                            return;
                        }
                        view.showHistoryError(ss[1]);
                        return;
                    }
                }
                view.showHistoryError(s);

            }
        };
        AdvisorDataRepo.getInstance().fetchTemplateHistory(context, strategyInfo, 1, 10, callback);
    }


}
