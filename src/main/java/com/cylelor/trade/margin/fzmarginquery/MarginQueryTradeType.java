/*
 * Declares the margin account's query page as a trade type, titled 融资融券查询, under
 * AccountInfo.ACCOUNT_MARGIN, with no further behavior.
 */
package com.cylelor.trade.margin.fzmarginquery;

import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.trade.type.TradeType;

/**
 * The queries of the margin account.
 */
public class MarginQueryTradeType extends TradeType {
    public MarginQueryTradeType() {
        super("融资融券查询", AccountInfo.ACCOUNT_MARGIN, "");
    }
}
