package com.wellebex.winner.trade.query;

import com.wellebex.winner.trade.model.TradeQueryItem;

import java.util.List;

/**
 * The query entries of a trade business.
 */
public interface TradeBusiness {
    List<TradeQueryItem> loadItems();
}
