package com.cylelor.trade.margin.fzrepayment;

import com.wellebex.winner.model.AccountInfo;
import com.wellebex.winner.trade.type.TradeType;

/**
 * Repaying margin debt: paying back borrowed money or returning borrowed shares.
 */
public class RepaymentTradeType extends TradeType {
    public RepaymentTradeType() {
        super("还款", AccountInfo.ACCOUNT_MARGIN, "");
    }
}
