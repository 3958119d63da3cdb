/*
 * Turns the protocol transfer buy screen into a sell screen: after the parent's setup it relabels
 * and recolours the submit button and sets price mode "2". Sending builds a funds sell request
 * instead of a buy.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity;

import android.os.Bundle;

import com.cylelor.app.xm.R;
import com.wellebex.armo.sdk.common.busi.trade.transfer.FundsSellReq;
import com.wellebex.winner.request.RequestSender;

public class ProtocolEachSellActivity extends ProtocolEachBuyActivity {

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        submitButton.setText("卖出");
        submitButton.setBackground(getResources().getDrawable(R.drawable.t_trade_blue_btn));

        priceMode = "2";
    }

    @Override
    protected void sendBuyRequest(String requestMode) {
        String accountCode = this.resolveAccount(marketType);
        FundsSellReq requestTransaction = new FundsSellReq();
        requestTransaction.setStockAccount(accountCode);
        requestTransaction.setExchangeType(marketType);
        requestTransaction.setStockCode(currentStock.getStockCode());
        requestTransaction.setEntrustProp(businessType);
        requestTransaction.setEntrustDirection("2");
        RequestSender.sendTradeRequest(requestTransaction, tradeCallback);
    }
}
