package com.wellebex.winner.trade.bus.normal;

import com.wellebex.winner.trade.type.TradeType;

/**
 * Trading in the A-share markets.
 */
public class NormalTradeType extends TradeType {
    public NormalTradeType() {
        super("普通交易", 1, "");
    }
}
