package com.wellebex.winner.trade.query.service;

import android.content.Context;
import android.os.Handler;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.winner.request.RequestSender;

/**
 * Sends the orders of a trade business; a business puts its own fields (the exchange) into each order.
 */
public abstract class TradeService {
    protected final Context context;

    public TradeService(Context context) {
        this.context = context;
    }

    /** Fields of the business added to every order. */
    protected abstract void prepare(BaseResponse order);

    public int submit(BaseResponse order, Handler handler) {
        prepare(order);
        return RequestSender.sendTradeRequest(order, handler, true);
    }
}
