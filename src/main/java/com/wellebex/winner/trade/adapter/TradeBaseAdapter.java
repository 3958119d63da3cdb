package com.wellebex.winner.trade.adapter;

import android.content.Context;

/**
 * The adapter base of the trade lists.
 */
public abstract class TradeBaseAdapter extends BaseTradeAdapter {
    public TradeBaseAdapter(Context context) {
        super(context);
    }
}
