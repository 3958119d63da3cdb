package com.wellebex.winner.constant.trade;

/**
 * Entrust properties (entrust_prop) of orders.
 */
public final class PriceType {
    /** A limit order. */
    public static final String STR_RMB_OPP = "0";
    /** Market orders: best five then cancel, best five then limit. */
    public static final String STR_MARKET_FIVE_CANCEL = "R", STR_MARKET_FIVE_LIMIT = "U";

    private PriceType() {
    }
}
