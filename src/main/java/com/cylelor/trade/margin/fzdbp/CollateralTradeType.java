package com.cylelor.trade.margin.fzdbp;

import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.trade.type.TradeType;

/**
 * Orders of the margin account. kind 0: buying and selling collateral, 1: buying on margin
 * (financing), 2: short selling (securities borrowed).
 */
public class CollateralTradeType extends TradeType {
    private static final String[] TITLES = {"担保品买卖", "融资买入", "融券卖出"};
    private final int kind;

    public CollateralTradeType(int kind) {
        super(TITLES[kind >= 0 && kind < TITLES.length ? kind : 0], AccountInfo.ACCOUNT_MARGIN, "");
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }
}
