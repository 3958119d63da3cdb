package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.content.Context;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.winner.trade.bus.shengangtong.ShengangtongTradeService;

/**
 * Orders of the 深港通 business 32 (menu 1-21-58-32): exchange type "S" and business type "32".
 */
public class Shengangtong32TradeService extends ShengangtongTradeService {
    public Shengangtong32TradeService(Context context) {
        super(context);
    }

    @Override
    protected void prepare(BaseResponse order) {
        super.prepare(order);
        order.put("business_type", "32");
    }
}
