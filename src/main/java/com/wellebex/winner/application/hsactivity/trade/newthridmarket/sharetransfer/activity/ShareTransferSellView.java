/*
 * Sell-side variant of the buy view that reuses its reply routing and lot handling. It switches
 * direction to "2", relabels and restyles the submit button, and asks for the sellable amount
 * instead of the buyable amount.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cylelor.app.xm.R;
import com.wellebex.armo.sdk.common.business.trade.query.SellableAmountResponse;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.views.tab.TradeTabHost;

/**
 * 股转卖出
 */
@SuppressLint("ViewConstructor")
public class ShareTransferSellView extends ShareTransferBuyView {

    public ShareTransferSellView(Context context, TradeTabHost tabHost) {
        super(context, tabHost);
    }

    @Override
    protected void onSellableQueryResult(SellableAmountResponse result) {
        // The sellable amount is shown as returned, with no rounding to whole lots, unlike the buy
        // side.
        String sellEnable = result.getEnableAmount();
        entrustView.setEnableAmount(sellEnable);
        entrustView.setEnableAmountLabel("可卖");
    }
    
    @Override
    protected void applyCounterType() {
        // The buy setup runs first and picks entrustKind; its direction "1" is then replaced by
        // "2". Anything the base class reads from direction during that call still sees "1".
        super.applyCounterType();
        direction = "2";
        entrustView.getSubmitBtn().setText("卖出");
        entrustView.getSubmitBtn().setBackground(getResources().getDrawable(R.drawable.t_trade_submit_sell_selector_bg));
    }
    
    @Override
    protected void queryEnableAmount(String price) {
        if (stock == null) {
            return;
        }
        String stockAccount = entrustView.getStockAccount();
        if (stockAccount != null && stockAccount.length() > 0) {
            // No price is needed here. The request carries the entrustKind chosen in
            // applyCounterType, with side "2".
            SellableAmountResponse enableAmount = new SellableAmountResponse();
            enableAmount.setStockAccount(stockAccount);
            enableAmount.setExchangeType(entrustView.getExchangeType());
            enableAmount.setStockCode(stock.getCode());
            enableAmount.setEntrustKind(entrustKind);
            enableAmount.setEntrustBs("2");
            RequestSender.sendRequest(enableAmount, tradeHandler);
        } else {
            ButtonStyler.showToast("股东代码不存在!");
        }
    }
}
