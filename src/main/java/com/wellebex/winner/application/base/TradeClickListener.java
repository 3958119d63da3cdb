package com.wellebex.winner.application.base;

import android.view.View;

/**
 * A click on a trade entry: reports it, then sends unregistered users to registration, and tells the callback
 * whether a trade login (of the entry's trade type) is needed first.
 */
public class TradeClickListener implements View.OnClickListener {
    public interface Callback {
        void onTradeClick(View view, boolean isLogin);

        void onReport();

        void onNotRegistered(View view);
    }

    private final int tradeType;
    private final Callback callback;

    public TradeClickListener(int tradeType, Callback callback) {
        this.tradeType = tradeType;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onReport();
        WinnerApplication app = WinnerApplication.getInstance();
        if (app.getUserManager().isNotRegistered()) {
            callback.onNotRegistered(v);
            return;
        }
        com.wellebex.winner.model.AccountInfo account = app.getSessionStore().getCurrentAccount();
        boolean needLogin = account == null || account.getTradeType() != tradeType;
        callback.onTradeClick(v, needLogin);
    }
}
