package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import android.content.Context;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;
import com.wellebex.winner.trade.bus.shengangtong.ShengangtongTradeService;

/**
 * Orders of the 深港通 business 31 (menu 1-21-58-31): exchange type "S" and business type "31".
 */
public class Shengangtong31TradeService extends ShengangtongTradeService {
    public Shengangtong31TradeService(Context context) {
        super(context);
    }

    @Override
    protected void prepare(BaseResponse order) {
        super.prepare(order);
        order.put("business_type", "31");
    }
}
