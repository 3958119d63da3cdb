/*
 * Runs the checks behind opening a stock's detail and order screens and reports the results to a
 * CanEntrustViewListener. onOpenDetail fetches the stock quote. onOpenOrder first validates the
 * price, then chains a holdings query, which picks the stock account for the exchange, into a
 * can-entrust query for the order. Each outcome ends in one view call: onSubmitEntrust with the
 * query result, or onSubmitEntrustWithCode with whatever account was found and a message.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.base.http.callback.ResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.CanEntrustInfo;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.trade.stock.model.StockAccountInfo;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.CanEntrustCallbacks;
import com.wellebex.winner.model.StockInfo2;

import java.util.List;

public class CheckEntrustPresenter implements CanEntrustCallbacks.CanEntrustActionListener {
    private static final String TAG = CheckEntrustPresenter.class.getSimpleName();

    private CanEntrustCallbacks.CanEntrustViewListener view;

    public CheckEntrustPresenter(CanEntrustCallbacks.CanEntrustViewListener view) {
        this.view = view;
    }

    /**
     * Null or empty text, unparseable text (which is logged) and values of zero or below all
     * return false; for example "0" gives false and "12.5" gives true.
     */
    private boolean isPositivePrice(String price) {
        if (!TextUtils.isEmpty(price)) {
            try {
                double p = Double.parseDouble(price);
                return Double.compare(p, 0d) > 0;
            } catch (NumberFormatException e) {
                LogUtils.error(TAG, e.getMessage(), e);
            }
        }
        return false;
    }

    @Override
    public void onOpenDetail(final Context context, CodeInfo codeInfo) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onMessage(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        EntrustRequests.getInstance().queryStockQuote(codeInfo, new ResultCallback<StockInfo2>() {
            @Override
            public void onSuccess(StockInfo2 result) {
                view.onStockInfo(result);
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });

    }

    @Override
    public void onOpenOrder(final Context context, final StockInfo2 stockInfo, final String price, final int bs) {
        // Computed before any check so that every result path can report the exchange type to the
        // view.
        final String exchangeType = EntrustRequests.marketCodeToType(stockInfo.getCodeType());
        // A non-positive or unparseable price skips all requests and reports with an empty account
        // and an empty message.
        if (!isPositivePrice(price)) {
            view.onSubmitEntrustWithCode("", stockInfo, exchangeType, price, bs, "");
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onSubmitEntrustWithCode("", stockInfo, exchangeType, price, bs, context.getString(R.string.zntg_network_has_problem));
            return;
        }
        EntrustRequests.getInstance().queryHoldings(new ApiResultCallback<List<StockAccountInfo>>() {
            @Override
            public void onSuccess(List<StockAccountInfo> stkInfos) {
                // The account is chosen from the holdings by exchange type and reused both in the
                // can-entrust query and in both of its result callbacks.
                final String account = EntrustRequests.selectHoldingCode(exchangeType, stkInfos);
                RichEntrustInfo rich = new RichEntrustInfo();
                rich.setStockAccount(account);
                rich.setStockCode(stockInfo.getCode());
                rich.setExchangeType(exchangeType);
                rich.setEntrustPrice(price);
                rich.setEntrustProp("0");
                rich.setEntrustBs(String.valueOf(bs));
                EntrustRequests.getInstance().queryCanEntrust(rich, new ResultCallback<CanEntrustInfo>() {

                    @Override
                    public void onSuccess(CanEntrustInfo result) {
                        view.onSubmitEntrust(account, stockInfo, exchangeType, price, bs, result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        view.onSubmitEntrustWithCode(account, stockInfo, exchangeType, price, bs, msg);
                        LogUtils.warn(TAG, msg);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // A holdings failure happens before any account is known, so the account is
                // reported as empty.
                view.onSubmitEntrustWithCode("", stockInfo, exchangeType, price, bs, msg);
                LogUtils.warn(TAG, msg);
            }
        });

    }
}
