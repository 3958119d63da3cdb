package com.cylelor.trade.banktransfer;

import android.content.Context;

import com.wellebex.armo.sdk.common.business.trade.stock.FundAssetsQuery;
import com.wellebex.winner.request.RequestSender;

/**
 * The transfer page for money moving from bank to securities account.
 */
public class BankTransferInView extends BankTransferView {

    public BankTransferInView(Context context) {
        super(context);
    }

    @Override
    public void getState() {
        setState(TransferDirection.IN);
    }

    /**
     * The bank accounts are known: query the fund assets (405), whose answer fills the usable and
     * drawable balances of the selected bank's currency.
     */
    @Override
    public void onBankDataReady() {
        showProgress();
        RequestSender.sendTradeQuery(new FundAssetsQuery(), transferCallback);
    }

    @Override
    public void onQueryFinished() {
        onBankDataReady();
    }
}
