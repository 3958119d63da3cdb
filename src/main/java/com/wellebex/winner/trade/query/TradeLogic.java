package com.wellebex.winner.trade.query;

/**
 * What a trade page of a menu id shows: its tabs, and the query of its record tab.
 */
public interface TradeLogic {
    String getMenuId();

    String[] getTabNames();

    TradeRequest createQuery();
}
