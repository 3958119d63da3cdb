/*
 * Looks up one entrusted order by its entrust number and hands it to the view. It fetches the
 * entrust list and scans it for a matching number. An empty list and a list with no match both
 * produce a blank RichEntrustInfo, so the view gets an order object whenever the request does not
 * fail. No network or a failed request gives onMessage instead.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.entrust;

import android.content.Context;

import com.cylelor.app.xf.base.http.callback.ListCallback;
import com.cylelor.app.xf.robo.advisor.models.data.EntrustRequests;
import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.network.NetworkUtils;
import com.wellebex.winner.application.hsactivity.quote.stock_detail.contract.RichEntrustCallbacks;

import java.util.List;

public class QueryEntrustPresenter implements RichEntrustCallbacks.RichEntrustActionListener {
    private RichEntrustCallbacks.RichEntrustViewListener view;

    public QueryEntrustPresenter(RichEntrustCallbacks.RichEntrustViewListener view) {
        this.view = view;
    }

    @Override
    public void onAction(final Context context, final RichEntrustInfo richEntrustInfo) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.onMessage(context.getString(R.string.zntg_network_has_problem));
            return;
        }
        EntrustRequests.getInstance().queryEntrustList(richEntrustInfo, "1", "1", "1", new ListCallback<RichEntrustInfo>() {
            @Override
            public void onEmpty() {
                view.onEntrustInfo(new RichEntrustInfo());
            }

            @Override
            public void onFailure(String msg) {
                view.onMessage(msg);
            }

            @Override
            public void onSuccess(List<RichEntrustInfo> entrustInfos) {
                RichEntrustInfo entrust = null;
                // Takes the first entry whose non-null entrust number equals the requested one;
                // with numbers null, "12" and "15" and a request for "15", the third entry is
                // chosen.
                for (RichEntrustInfo info : entrustInfos) {
                    if (info.getEntrustNo() != null && info.getEntrustNo().equals(richEntrustInfo.getEntrustNo())) {
                        entrust = info;
                        break;
                    }
                }
                if (entrust == null) {
                    entrust = new RichEntrustInfo();
                }
                view.onEntrustInfo(entrust);
            }
        });
    }
}
