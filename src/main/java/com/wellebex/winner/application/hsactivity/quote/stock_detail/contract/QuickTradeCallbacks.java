/*
 * Contract for quick-trade submission: the view receives the resulting entrust or a message, and
 * the OnRetryListener is asked to submit an entrust with a Context.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;

public interface QuickTradeCallbacks {
    interface QuickTradeViewListener {
        void onEntrustInfo(RichEntrustInfo entrustInfo);

        void onMessage(String message);
    }

    interface OnRetryListener {
        void onRetry(Context context, RichEntrustInfo entrustInfo);
    }
}
