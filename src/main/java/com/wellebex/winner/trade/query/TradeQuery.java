package com.wellebex.winner.trade.query;

/**
 * A query of the trade menu, configured by its menu entry.
 */
public interface TradeQuery extends TradeRequest {
}
