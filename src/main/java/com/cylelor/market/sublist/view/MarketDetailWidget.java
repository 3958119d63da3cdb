/*
 * Hosts a MarketDetailView and a MacsStatusView in a page widget and ties them to the page
 * lifecycle. The first onResume after construction or after updateBundle calls load with the
 * widget arguments. Every onResume then sets the page title, calls reset and registers the status
 * callback with the QUOTE data type, and onPause calls loadMore and unregisters it. A status retry
 * goes through detailView.onRefresh, and theme changes go to applyTheme.
 */
package com.cylelor.market.sublist.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cylelor.app.xm.R;
import com.cylelor.common.macs.MacsStatusView;
import com.cylelor.common.macs.MacsDataType;
import com.cylelor.common.macs.MacsStatusCallback;
import com.cylelor.common.macs.MacsStatusHost;
import com.wellebex.winner.application.frame.page.PageTitleManager;
import com.wellebex.winner.application.base.BaseWidget;

public class MarketDetailWidget extends BaseWidget {
    private MarketDetailView detailView;
    private MacsStatusView statusView;

    private MacsStatusCallback statusCallback;
    /**
     * True until the next onResume loads the view. updateBundle sets it again, so new params cause
     * a reload.
     */
    private boolean firstLoad = true;

    public MarketDetailWidget(Context ctx, String title, Bundle params) {
        super(ctx, title, params);
        initView();
    }

    @Override
    protected void initView() {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.market_detail_widget_layout, null);
        detailView = (MarketDetailView) rootView.findViewById(R.id.market_detail_list);
        statusView = (MacsStatusView) rootView.findViewById(R.id.macs_status);

        statusCallback = new MacsStatusCallback() {
            @Override
            public void onRetry() {
                detailView.onRefresh();
            }

            @Override
            public MacsStatusHost getStatusHost() {
                return getStatusView();
            }
            public MacsStatusView getStatusView() {
                return statusView;
            }
        };
    }

    @Override
    public synchronized void updateBundle(Bundle params) {
        super.updateBundle(params);
        firstLoad = true;
    }

    @Override
    protected void initData() {}

    @Override
    public void onPause() {
        detailView.loadMore();
        MacsDataType.QUOTE.unregister(statusCallback);
    }

    @Override
    public synchronized void onResume() {
        if (firstLoad) {
            firstLoad = false;
            detailView.load(getArguments());
        }
        // The title comes from the "market_name" entry, with a fixed fallback when it is absent.
        PageTitleManager.getInstance().setTitle(this.bundle.getString("market_name", "行情列表"));
        detailView.reset();
        MacsDataType.QUOTE.register(statusCallback);
    }

    @Override
    public void onThemeChanged() {
        detailView.applyTheme();
    }
}
