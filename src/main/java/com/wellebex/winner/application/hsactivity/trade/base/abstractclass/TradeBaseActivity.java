package com.wellebex.winner.application.hsactivity.trade.base.abstractclass;

import com.wellebex.winner.application.items.MySoftKeyBoard;

/**
 * Base of the order screens: the number keyboard of their fields and the order direction ("trade_is_buy_key").
 */
public abstract class TradeBaseActivity extends AbstractTradeActivity {
    protected MySoftKeyBoard softKeyBoard;

    public boolean isBuy() {
        return getIntent().getBooleanExtra("trade_is_buy_key", true);
    }

    public String getEntrustDirection() {
        return isBuy() ? "买入" : "卖出";
    }

    @Override
    protected void onPause() {
        if (softKeyBoard != null) softKeyBoard.hide();
        super.onPause();
    }
}
