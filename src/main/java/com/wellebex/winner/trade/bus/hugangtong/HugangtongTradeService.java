/*
 * Puts exchange type "G" and the app's entrust way into each order. TradeService.submit calls
 * prepare before sending, so both keys are set when the order goes out.
 */
package com.wellebex.winner.trade.bus.hugangtong;

import android.content.Context;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.trade.query.service.TradeService;

/**
 * Orders of 沪港通: exchange type "G".
 */
public class HugangtongTradeService extends TradeService {
    public HugangtongTradeService(Context context) {
        super(context);
    }

    @Override
    protected void prepare(BaseResponse order) {
        order.put("exchange_type", "G");
        // Read at each submit, not stored here.
        order.put("entrust_way", ButtonStyler.getEntrustWay());
    }
}
