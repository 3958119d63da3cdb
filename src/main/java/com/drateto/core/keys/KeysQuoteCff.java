package com.drateto.core.keys;

/**
 * Columns of a futures (cff) quote row, in the order the list replies give them.
 */
public class KeysQuoteCff {
    public static final String[] keysQuote = {"code", "name", "type", "prev_close", "open", "high", "low", "last", "avg",
            "change", "chg_rate", "volume", "amount", "now_vol", "sell_vol", "buy_vol", "tradingDay", "preSettlement",
            "preOpenInterest", "opt", "position_chg", "close", "settlement", "upperLimit", "lowerLimit", "bidpx1",
            "bidvol1", "askpx1", "askvol1", "amp_rate", "entrustRatio", "entrustDiff", "posDiff", "currDiff",
            "underlyingLastPx", "underlyingType"};
}
