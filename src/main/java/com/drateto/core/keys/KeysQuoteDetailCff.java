package com.drateto.core.keys;

/**
 * Columns of a futures (cff) snapshot, in the order the snap replies give them.
 */
public class KeysQuoteDetailCff {
    public static final String[] keysQuoteDetail = {"code", "name", "type", "prev_close", "open", "high", "low", "last",
            "avg", "change", "chg_rate", "volume", "amount", "now_vol", "sell_vol", "buy_vol", "tradingDay",
            "settlementGroupID", "settlementID", "preSettlement", "preOpenInterest", "opt", "position_chg", "close",
            "settlement", "upperLimit", "lowerLimit", "preDelta", "currDelta", "updateMillisec", "bid", "offer",
            "underlyingLastPx", "amp_rate", "entrustRatio", "entrustDiff", "posDiff", "currDiff", "underlyingType"};
}
