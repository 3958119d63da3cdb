/*
 * Declares the margin account's assets page as a trade type, titled 信用资产, under
 * AccountInfo.ACCOUNT_MARGIN.
 */
package com.cylelor.trade.margin.assets;

import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.trade.type.TradeType;

/**
 * The credit (margin) account's assets page.
 */
public class AssetsTradeType extends TradeType {
    public AssetsTradeType() {
        super("信用资产", AccountInfo.ACCOUNT_MARGIN, "");
    }
}
