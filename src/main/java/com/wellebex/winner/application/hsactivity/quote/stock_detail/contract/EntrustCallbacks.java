/*
 * Declares a listener for error and notice messages and a listener that runs an action on a
 * RichEntrustInfo with a Context.
 */
package com.wellebex.winner.application.hsactivity.quote.stock_detail.contract;

import android.content.Context;

import com.cylelor.app.xf.robo.advisor.models.entities.response.RichEntrustInfo;

public interface EntrustCallbacks {
    interface EntrustMessageListener {
        void onError(String message);

        void onNotice(String message);
    }

    interface EntrustActionListener {
        void onEntrustAction(Context context, RichEntrustInfo entrustInfo);
    }
}
