/*
 * Counts outstanding loads for one pull-to-refresh cycle: startLoading records how many
 * completions to await, and onLoadFinished counts them down. At zero it tells the refresh view it
 * is done. setRefreshView must run first, and a new cycle is ignored while one is running.
 */
package com.cylelor.market.list.view;

import android.app.Activity;

import com.cylelor.trade.stock.view.RefreshableView;

public class RefreshController {
    private int pendingCount = 0;
    private boolean loading = false;
    private RefreshableView refreshView;

    public void setRefreshView(RefreshableView refreshView) {
        this.refreshView = refreshView;
    }

    public synchronized void startLoading(int count) {
        if (loading) {
            return;
        }
        pendingCount = count;
        // A count of zero or less finishes at once without entering the loading state.
        if (pendingCount <= 0) {
            refreshView.onRefreshComplete();
            return;
        }
        loading = true;
    }

    public synchronized void onLoadFinished() {
        if (!loading) {
            return;
        }

        pendingCount--;
        if (pendingCount <= 0) {
            ((Activity) refreshView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                }
            });
            loading = false;
        }
    }
}
