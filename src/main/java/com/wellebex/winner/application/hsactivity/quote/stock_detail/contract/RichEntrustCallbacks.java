/*
 * Contract for querying an entrust: the view receives refreshed entrust info or a message, and the
 * action listener is asked to act on an entrust with a Context.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;

public interface RichEntrustCallbacks {
    interface RichEntrustViewListener {
        void onEntrustInfo(RichEntrustInfo entrustInfo);

        void onMessage(String message);
    }

    interface RichEntrustActionListener {
        void onAction(Context context, RichEntrustInfo entrustInfo);
    }
}
