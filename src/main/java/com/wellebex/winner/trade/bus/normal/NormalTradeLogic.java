package com.wellebex.winner.trade.bus.normal;

import com.wellebex.winner.trade.query.TradeLogic;
import com.wellebex.winner.trade.query.TradeQueryHelper;
import com.wellebex.winner.trade.query.TradeRequest;

/**
 * The order page of a menu id: buy, sell, cancel, positions and the query of its menu entry.
 */
public class NormalTradeLogic implements TradeLogic {
    private final String menuId;

    public NormalTradeLogic(String menuId) {
        this.menuId = menuId;
    }

    @Override
    public String getMenuId() {
        return menuId;
    }

    @Override
    public String[] getTabNames() {
        return new String[]{"买入", "卖出", "撤单", "持仓", "查询"};
    }

    @Override
    public TradeRequest createQuery() {
        return new TradeQueryHelper(menuId);
    }
}
