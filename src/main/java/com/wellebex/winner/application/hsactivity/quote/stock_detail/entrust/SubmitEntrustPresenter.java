/*
 * Submits an entrusted order when the quick-trade view asks for a retry. On an accepted response
 * it passes the returned order to the view; on no network, failure or rejection it passes a
 * message.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.QuickTradeCallbacks;

public class SubmitEntrustPresenter implements QuickTradeCallbacks.OnRetryListener {
    private QuickTradeCallbacks.QuickTradeViewListener view;

    public SubmitEntrustPresenter(QuickTradeCallbacks.QuickTradeViewListener view) {
        this.view = view;
    }

    @Override
    public void onRetry(final Context context, final RichEntrustInfo entrustInfo) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onMessage(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        EntrustRequests.getInstance().submitEntrust(entrustInfo, new ApiResultCallback<RichEntrustInfo>() {
            @Override
            public void onSuccess(RichEntrustInfo entrustInfo) {
                // A response counts as accepted only when its entrust number is non-empty and not
                // "-1". An empty or "-1" number makes the view show the response's own error info,
                // so a request that succeeds can still end as a message.
                if (!TextUtils.isEmpty(entrustInfo.getEntrustNo()) && !"-1".equals(entrustInfo.getEntrustNo())) {
                    view.onEntrustInfo(entrustInfo);
                } else {
                    view.onMessage(entrustInfo.getErrorInfo());
                }
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }
        });
    }
}
