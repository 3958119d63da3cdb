/*
 * Validates a strategy's stock pool selection and sends add, remove and quote requests, reporting
 * every outcome to the View2 given in the constructor. saveStockPool and deleteStockPool check the
 * pool size against the StrategyStocksInfo bounds before passing the list on: saveStockPool hands
 * it to the view's onStocksReady, and deleteStockPool hands it to removeStocks. addStocks and
 * removeStocks check the network first, then call AdvisorDataRepo and map its callback to the
 * view's succeeded or failed methods. The view reference is the presenter's only state.
 */
package com.cylelor.app.xf.robo.advisor.pages.mystrategy.stock.presenter;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyStocksInfo;
import com.cylelor.app.xf.robo.advisor.pages.mystrategy.stock.contract.MyStrategyStockContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.armo.model.CodeInfo;

import java.util.List;

/**
 * 策略股票池Presenter
 */
public class MyStrategyStockPresenter {

    /**
     * Set once in the constructor; every check result and every request callback is reported to
     * this view.
     */
    private MyStrategyStockContract.View2 view;

    public MyStrategyStockPresenter(MyStrategyStockContract.View2 view) {
        this.view = view;
    }

    /**
     * 检查股票池，检查通过后通知View层
     *
     * @param context  上下文
     * @param strategyId 策略Id
     * @param strategyStocksInfo 策略股票池信息
     * @param stocks 股票池
     */
    public void saveStockPool(Context context, String strategyId, StrategyStocksInfo strategyStocksInfo, List<StockInfo> stocks) {
        // The list returned by filterByChecked(stocks, false) becomes the new pool; original minus
        // its size is how many stocks drop out.
        List<StockInfo> addStockInfos = RoboAdvisorUtils.filterByChecked(stocks, false);
        // A null list counts as size zero here.
        int original = stocks != null ? stocks.size() : 0;
        int newly = addStockInfos.size();
        //至少选中一支股票，否则不能删除
        if (original - newly <= 0) {
            view.showMessage(context.getString(R.string.zntg_delete_failure_at_least_one));
        } else {
            // Without pool info the size bounds are skipped and the filtered list passes straight
            // through.
            if (strategyStocksInfo != null) {
                // Bounds are inclusive: with min 5 and max 20, sizes 5 and 20 pass, while 4 or 21
                // report onAddFailed with the limit formatted into the text.
                if (newly < strategyStocksInfo.getMinStrategyStockPool()) {
                    view.onAddFailed(context.getString(R.string.zntg_stock_min_format_args, strategyStocksInfo
                            .getMinStrategyStockPool()));
                    return;
                } else if (newly > strategyStocksInfo.getMaxStrategyStockPool()) {
                    view.onAddFailed(context.getString(R.string.zntg_stock_max_format_args, strategyStocksInfo
                            .getMaxStrategyStockPool()));
                    return;
                }
            }
            // Reached only when at least one stock drops out and the new size lies within the
            // bounds; the view receives the filtered list, not the original.
            view.onStocksReady(strategyId, addStockInfos);
        }
    }

    /**
     * 添加股票
     *
     * @param strategyId 策略Id
     * @param stocks   添加的股票
     */
    public void addStocks(Context context, final String strategyId, final List<StockInfo> stocks) {
        // Without a network no request is sent, and none of the add callbacks fire.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showMessage(context.getString(R.string.zntg_network_has_problem));
        } else {
            // Loading is shown before the request; neither callback below calls hideLoading.
            view.showLoading();
            AdvisorDataRepo.getInstance().addStockList(context, strategyId, stocks, new ApiResultCallback<Void>() {
                @Override
                public void onFailure(String description) {
                    view.onAddFailed(description);
                }

                @Override
                public void onSuccess(Void aVoid) {
                    // On success the view gets back the list that was passed in, since the Void
                    // result carries nothing.
                    view.onAddSucceeded(stocks);
                }
            });
        }
    }

    /**
     * 查询股票行情
     *
     * @param stocks 股票
     */
    public void queryStocks(Context context, List<StockInfo> stocks) {
        //查询股票行情
        List<CodeInfo> codeInfos = RoboAdvisorUtils.toCodeList(stocks);
        // An empty code list sends no request and leaves the view untouched.
        if (!codeInfos.isEmpty()) {
            EntrustRequests.getInstance().queryStockQuotes(codeInfos, new ListCallback<StockInfo>() {
                @Override
                public void onEmpty() {

                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onSuccess(List<StockInfo> data) {
                    // Only a quote list delivered through onSuccess reaches the view; the empty
                    // and failure callbacks above do nothing.
                    view.showStocks(data);
                }
            });
        }
    }

    /**
     * 检查股票池数量，检查通过后删除股票
     *
     * @param context  上下文
     * @param strategyId 策略Id
     * @param strategyStocksInfo 策略股票池信息
     * @param stocks 股票池
     */
    public void deleteStockPool(Context context, String strategyId, StrategyStocksInfo strategyStocksInfo, List<StockInfo> stocks) {
        // Unlike saveStockPool, this counts the whole list given against the bounds, with no
        // filtering, and a null list counts as zero.
        int total = stocks != null ? stocks.size() : 0;
        if (strategyStocksInfo != null) {
            if (total < strategyStocksInfo.getMinStrategyStockPool()) {
                view.onAddFailed(context.getString(R.string.zntg_stock_min_format_args, strategyStocksInfo
                        .getMinStrategyStockPool()));
                return;
            } else if (total > strategyStocksInfo.getMaxStrategyStockPool()) {
                view.onAddFailed(context.getString(R.string.zntg_stock_max_format_args, strategyStocksInfo
                        .getMaxStrategyStockPool()));
                return;
            }
        }
        // Reached when pool info is missing or when the count lies within the inclusive bounds.
        removeStocks(context, strategyId, stocks);
    }

    /**
     * 删除股票
     *
     * @param strategyId 策略Id
     * @param stocks   删除的股票
     */
    public void removeStocks(Context context, final String strategyId, final List<StockInfo> stocks) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showMessage(context.getString(R.string.zntg_network_has_problem));
        } else {
            view.hideLoading();
            AdvisorDataRepo.getInstance().addStockList(context, strategyId, stocks, new ApiResultCallback<Void>() {
                @Override
                public void onFailure(String description) {
                    view.onDeleteFailed(description);
                }

                @Override
                public void onSuccess(Void aVoid) {
                    // As with adding, the view gets back the list that was passed in on success.
                    view.onDeleteSucceeded(stocks);
                }
            });
        }
    }
}
