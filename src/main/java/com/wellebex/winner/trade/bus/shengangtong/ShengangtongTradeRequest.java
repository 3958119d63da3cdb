package com.wellebex.winner.trade.bus.shengangtong;

import com.wellebex.winner.trade.query.TradeQueryHelper;

/**
 * The records query of 深港通, configured by its menu entry 1-21-58-3.
 */
public class ShengangtongTradeRequest extends TradeQueryHelper {
    public ShengangtongTradeRequest() {
        super("1-21-58-3");
    }
}
