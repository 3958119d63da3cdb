package com.cylelor.trade.banktransfer;

import android.content.Context;

import com.wellebex.armo.sdk.common.business.trade.stock.FundAssetsQuery;
import com.wellebex.winner.request.RequestSender;

/**
 * The transfer page for money moving from securities account to bank.
 */
public class BankTransferOutView extends BankTransferView {

    public BankTransferOutView(Context context) {
        super(context);
    }

    @Override
    public void getState() {
        setState(TransferDirection.OUT);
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
