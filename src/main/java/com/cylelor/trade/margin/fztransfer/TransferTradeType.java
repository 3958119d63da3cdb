package com.cylelor.trade.margin.fztransfer;

import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.trade.type.TradeType;

/**
 * Moving collateral between the normal and the margin account.
 */
public class TransferTradeType extends TradeType {
    public TransferTradeType() {
        super("担保品划转", AccountInfo.ACCOUNT_MARGIN, "");
    }
}
