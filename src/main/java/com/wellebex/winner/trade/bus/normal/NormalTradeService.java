package com.wellebex.winner.trade.bus.normal;

import android.content.Context;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.trade.query.service.TradeService;

/**
 * Orders of the A-share markets: they carry the entrust way of the app.
 */
public class NormalTradeService extends TradeService {
    public NormalTradeService(Context context) {
        super(context);
    }

    @Override
    protected void prepare(BaseResponse order) {
        order.put("entrust_way", ButtonStyler.getEntrustWay());
    }
}
