/*
 * Puts exchange type "S" and the app's entrust way into each order. TradeService.submit calls
 * prepare before sending, so both keys are set when the order goes out.
 */
package com.wellebex.winner.trade.bus.shengangtong;

import android.content.Context;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.trade.query.service.TradeService;

/**
 * Orders of 深港通: exchange type "S".
 */
public class ShengangtongTradeService extends TradeService {
    public ShengangtongTradeService(Context context) {
        super(context);
    }

    @Override
    protected void prepare(BaseResponse order) {
        order.put("exchange_type", "S");
        // Read at each submit, not stored here.
        order.put("entrust_way", ButtonStyler.getEntrustWay());
    }
}
