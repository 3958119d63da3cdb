/*
 * Drives the strategy configuration screen. On start it shows the default items and loads the
 * strategy's stocks, wrapping each one as a type-2 item with its industry shown. On submit it
 * checks the amount against the strategy's limits and collects the type-2 stocks when `isPassStop`
 * is 0. It then checks the network and sends the request, sorting server errors by their code
 * prefix. A separate call turns the listed stocks into market-code pairs for a quote query and
 * pushes the results to the view. All results go back through the one view passed to the
 * constructor.
 */
package com.cylelor.app.xf.robo.advisor.pages.strategy.config.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.util.RoboAdvisorUtils;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StrategyStocksInfo;
import com.cylelor.app.xf.robo.advisor.pages.strategy.config.adapter.StrategyConfigItem;
import com.cylelor.app.xf.robo.advisor.pages.strategy.config.contract.StrategyConfigContract;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.armo.model.CodeInfo;

import java.util.ArrayList;
import java.util.List;

public class StrategyConfigPresenter implements StrategyConfigContract.Presenter {
    private StrategyConfigContract.View2 view;

    public StrategyConfigPresenter(StrategyConfigContract.View2 view) {
        this.view = view;
    }

    @Override
    public void startStrategy(Context context, StrategyInfo strategyInfo) {
        // The defaults are shown before the network call, so the screen has content even if
        // loading the stocks fails.
        view.showItems(RoboAdvisorUtils.createDefaultConfigItems());
        loadStocks(context, strategyInfo.getId());
    }

    @Override
    public void submitStrategy(final Context context, final StrategyInfo strategyInfo, String amount, int isPassStop, List<StrategyConfigItem> items) {
        if (TextUtils.isEmpty(amount)){
            view.showError(context.getString(R.string.zntg_please_enter_balance));
            return;
        }
        // Only empty input is rejected above; text that is not a number is rejected here.
        double d;
        try {
            d = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            view.showError(context.getString(R.string.zntg_please_enter_balance));
            return;
        }
        if (Double.compare(d, strategyInfo.getMinBalance()) == -1){
            view.showError(context.getString(R.string.zntg_balance_at_least_format_args, RoboAdvisorUtils.formatAmountNoDecimals(strategyInfo.getMinBalance())));
            return;
        }
        if (Double.compare(d, strategyInfo.getMaxBalance()) == 1){
            view.showError(context.getString(R.string.zntg_balance_at_most_format_args, RoboAdvisorUtils.formatAmountNoDecimals(strategyInfo.getMaxBalance())));
            return;
        }
        // The list stays empty unless `isPassStop` is 0; in that case the request carries only
        // type-2 items that have stock info, in list order.
        List<StockInfo> stockInfos = new ArrayList<>();
        if (isPassStop == 0){
            if (items != null && !items.isEmpty()){
                for (StrategyConfigItem item : items){
                    if (2 == item.getType() && item.getStockInfo() != null){
                        stockInfos.add(item.getStockInfo());
                    }
                }
            }
        }
        // The network is checked after validation, so input errors are reported even when offline.
        if (!NetworkUtils.isNetworkAvailable(context)){
            view.showError(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        // The loading dialog is not closed here; each callback hands control to a view method,
        // which is expected to replace it.
        view.showLoading();
        AdvisorDataRepo.getInstance().addStrategy(context, strategyInfo.getId(), d, isPassStop, stockInfos, new ApiResultCallback<StrategyInfo>() {

            @Override
            public void onSuccess(StrategyInfo strategyInfo) {
                view.showStrategy(strategyInfo);
            }

            @Override
            public void onError(String msg) {
                // 错误信息格式为 "错误码-提示"
                if (msg.contains("-")) {
                    String[] split = msg.split("-");
                    if (split.length >= 2){
                        if ("1001".equals(split[0])){
                            view.showLimitReached();
                        } else if ("1003".equals(split[0])){
                            view.showSpecificError(split[1]);
                        } else {
                            view.showError(split[1]);
                        }
                    } else {
                        view.showError(msg);
                    }
                } else {
                    view.showError(msg);
                }
            }
        });
    }

    /**
     * Public but not part of the contract; offline and request failures both go to the load-error
     * view, unlike submit, which uses `showError`.
     */
    public void loadStocks(Context context, String strategyId){
        if (!NetworkUtils.isNetworkAvailable(context)){
            view.showLoadError(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        AdvisorDataRepo.getInstance().fetchStrategyStocks(context, strategyId, true, new ResultCallback<StrategyStocksInfo>() {
            @Override
            public void onSuccess(StrategyStocksInfo strategyStocksInfo) {
                // A null or empty stock list is treated the same way and leads to `showEmpty`.
                if (strategyStocksInfo.getStocks() != null && !strategyStocksInfo.getStocks().isEmpty()){
                    List<StrategyConfigItem> list = new ArrayList<>();
                    for (StockInfo stockInfo : strategyStocksInfo.getStocks()){
                        // Sets the flag on the received object itself, so the adapter's stock row
                        // makes the industry line visible.
                        stockInfo.setShowIndustry(true);
                        StrategyConfigItem item = new StrategyConfigItem(2);
                        item.setStockInfo(stockInfo);
                        list.add(item);
                    }
                    view.showStocks(list);
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onError(String msg) {
                view.showLoadError(msg);
            }
        });
    }

    @Override
    public void fetchStockInfo(Context context, List<StrategyConfigItem> items) {
        // Returns without a request for a null or empty list; a list with no usable type-2 items
        // still sends a query with an empty code list.
        if (items == null || items.isEmpty()){
            return;
        }
        int size = items.size();
        final List<CodeInfo> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            StrategyConfigItem item = items.get(i);
            StockInfo info = item.getStockInfo();
            if (2 == item.getType() && info != null){
                // Each code is built as market, hyphen, stock code; a market "M" with code "C"
                // gives "M-C".
                list.add(new CodeInfo(info.getMarket() + "-" + info.getStockCode()));
            }
        }
        EntrustRequests.getInstance().queryStockQuotes(list, new ListCallback<StockInfo>() {
            @Override
            public void onStart() {
            }

            // Quote failures are ignored, so the view keeps showing the previous prices.
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(List<StockInfo> stockInfos) {
                view.updateStockInfo(stockInfos);
            }
        });
    }
}
