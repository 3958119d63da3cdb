package com.wellebex.winner.trade.bus.hugangtong;

import com.wellebex.winner.trade.type.TradeType;

/**
 * Trading HK stocks through 沪港通 (exchange type "G").
 */
public class HugangtongTradeType extends TradeType {
    public HugangtongTradeType() {
        super("沪港通", 1, "G");
    }
}
