package com.wellebex.winner.trade.bus.hugangtong;

import com.wellebex.winner.trade.query.TradeQueryHelper;

/**
 * The records query of 沪港通, configured by its menu entry 1-21-39-3.
 */
public class HugangtongTradeRequest extends TradeQueryHelper {
    public HugangtongTradeRequest() {
        super("1-21-39-3");
    }
}
