package com.wellebex.winner.application.hsactivity.trade.shengangtong;

import com.wellebex.winner.trade.query.TradeQueryHelper;

/**
 * The records query of the 深港通 business 31, configured by its menu entry 1-21-58-31.
 */
public class Shengangtong31TradeRequest extends TradeQueryHelper {
    public Shengangtong31TradeRequest() {
        super("1-21-58-31");
    }
}
