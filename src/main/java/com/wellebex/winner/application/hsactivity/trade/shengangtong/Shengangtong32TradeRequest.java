package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import com.wellebex.winner.trade.query.TradeQueryHelper;

/**
 * The records query of the 深港通 business 32, configured by its menu entry 1-21-58-32.
 */
public class Shengangtong32TradeRequest extends TradeQueryHelper {
    public Shengangtong32TradeRequest() {
        super("1-21-58-32");
    }
}
