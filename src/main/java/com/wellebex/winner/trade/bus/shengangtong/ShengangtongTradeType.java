package com.wellebex.winner.trade.bus.shengangtong;

import com.wellebex.winner.trade.type.TradeType;

/**
 * Trading HK stocks through 深港通 (exchange type "S").
 */
public class ShengangtongTradeType extends TradeType {
    public ShengangtongTradeType() {
        super("深港通", 1, "S");
    }
}
