/*
 * Loads a strategy's stock positions for a StockView and turns each outcome into a view call.
 * Success shows the stock list. No positions or error code 1002 sets a title. Any other error
 * shows a status text. The fetch runs only when the network is available.
 */
package com.cylelor.app.xf.robo.advisor.pages.positions;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.data.AdvisorDataRepo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.StockInfo;
import com.cylelor.app.xf.robo.advisor.pages.contracts.StockContracts;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;

import java.util.List;

public class MyPositionsPresenter implements StockContracts.StockOpener {

    private StockContracts.StockView view;

    public MyPositionsPresenter(StockContracts.StockView view) {
        this.view = view;
    }

    @Override
    public void openStrategy(final Context context, String strategyId, int type) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            this.view.showStatus(context.getString(R.string.zntg_network_has_problem));
        } else {
            // The list is cleared before the request so rows from an earlier load are not shown
            // while waiting. When offline, the list is left as it is.
            this.view.clearList();

            // 这里获取持仓股票列表
            AdvisorDataRepo.getInstance().fetchStrategyPositions(context, strategyId, type, new ListCallback<StockInfo>() {
                @Override
                public void onSuccess(List<StockInfo> items) {
                    MyPositionsPresenter.this.view.showStocks(items);
                }

                @Override
                public void onError(String errMsg) {
                    // 错误信息形如 "错误码-内容", 错误码为1002时以标题显示
                    if (errMsg.contains("-")) {
                        // "1002-No data" sets the title "No data", and "500-Busy" shows the status
                        // "Busy". Only the text between the first and second dash is shown. "abc-"
                        // splits into a single part, so the whole message is shown.
                        String[] errStrs = errMsg.split("-");
                        if (errStrs.length >= 2) {
                            if ("1002".equals(errStrs[0])) {
                                MyPositionsPresenter.this.view.showTitle(errStrs[1]);
                            } else {
                                MyPositionsPresenter.this.view.showStatus(errStrs[1]);
                            }
                        } else {
                            MyPositionsPresenter.this.view.showStatus(errMsg);
                        }
                    } else {
                        MyPositionsPresenter.this.view.showStatus(errMsg);
                    }
                }

                @Override
                public void onEmpty() {
                    MyPositionsPresenter.this.view.showTitle(context.getString(R.string.zntg_no_positions));
                }
            });
        }
    }
}
