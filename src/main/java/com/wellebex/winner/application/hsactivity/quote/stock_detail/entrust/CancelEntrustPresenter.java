/*
 * Sends a cancel request for one entrusted order and reports the outcome to its view. No network
 * gives onError with a network message, a successful request gives onNotice with the returned
 * value, and a failed request gives onError with the server's message.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ApiResultCallback;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.EntrustCallbacks;

public class CancelEntrustPresenter implements EntrustCallbacks.EntrustActionListener {

    private EntrustCallbacks.EntrustMessageListener view;

    public CancelEntrustPresenter(EntrustCallbacks.EntrustMessageListener view) {
        this.view = view;
    }

    @Override
    public void onEntrustAction(final Context context, RichEntrustInfo entrustInfo) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onError(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        EntrustRequests.getInstance().cancelEntrust(entrustInfo, new ApiResultCallback() {
            @Override
            public void onSuccess(Object entrustNo) {
                // The success result is cast to String and passed on as the notice text, so the
                // request must deliver a string here.
                onNotice((String) entrustNo);
            }

            @Override
            public void onFailure(String msg) {
                view.onError(msg);
            }

            public void onNotice(String entrustNo) {
                view.onNotice(entrustNo);
            }
        });
    }
}
