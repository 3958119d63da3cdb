/*
 * Buy-order entry view for share-transfer trading, built on AbstractEntrustView: tapping a
 * holdings menu row fills the entry form with that row's code and account. The view then asks for
 * the buyable amount for the current stock and price and writes the reply into the form.
 * applyCounterType sets entrustKind from the stored counter type and direction "1" before the base
 * setup runs. queryEnableAmount sends a BuyableAmountResponse request through RequestSender to
 * tradeHandler. handleOtherReply routes each reply by function id to the buyable handler, to the
 * empty sellable hook that the sell view overrides, or to the entrust-success dialog.
 */
package com.wellebex.winner.application.hsactivity.trade.newthridmarket.sharetransfer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;

import com.cylelor.app.xm.R;
import com.wellebex.armo.sdk.common.business.trade.entrust.EntrustPacket;
import com.wellebex.armo.sdk.common.busi.trade.stock.BuyableAmountResponse;
import com.wellebex.armo.sdk.common.business.trade.query.SellableAmountResponse;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.constant.trade.PriceType;
import com.wellebex.winner.helper.AccountUtils;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.helper.HsNumberUtils;
import com.wellebex.winner.request.RequestSender;
import com.wellebex.winner.views.tab.TradeTabHost;

/**
 * 股转买入
 */
@SuppressLint("ViewConstructor")
public class ShareTransferBuyView extends AbstractEntrustView {

    public ShareTransferBuyView(Context context, TradeTabHost tabHost) {
        super(context, tabHost);
    }

    @Override
    protected void onItemMenuClick(int position) {
        // Moves the holdings result's cursor to the tapped row, so the getString calls below read
        // that row.
        stockHoldResult.setIndex(position);
        String code = stockHoldResult.getString("stock_code");
        String stockAccount = stockHoldResult.getString("stock_account");
        entrustView.resetView(true);
        entrustView.setCode(code);
        entrustView.setPassStockAccount(stockAccount);
    }

    /**
     * Does nothing in the buy view; handleOtherReply still routes sellable-amount replies here,
     * and ShareTransferSellView overrides it.
     */
    protected void onSellableQueryResult(SellableAmountResponse result) {

    }

    protected void onBuyableAmountResult(BuyableAmountResponse result) {
        String errorNo = result.getErrorNo();
        // A non-empty error number other than "0" counts as failure: its text is toasted if
        // present and the form is left as it was. An empty error number or "0" counts as success.
        if (!ButtonStyler.isEmpty(errorNo) && !"0".equals(errorNo)) {
            String errorInfo = result.getErrorInfo();
            if (!ButtonStyler.isEmpty(errorInfo)) {
                ButtonStyler.showToast(errorInfo);
            }
            return;
        }
        String strUnit = result.getString("amount_per_hand");
        String max = result.getEnableAmount();
        // When a lot size is returned, the buyable amount is rounded down to whole lots. For
        // example, 1250 with a lot of 100 gives 12 hands and shows "1200". Without a lot size, the
        // raw amount is shown unchanged.
        if (!ButtonStyler.isEmpty(strUnit)) {
            // 可买数量按每手数量取整
            int unit = HsNumberUtils.parseInt(strUnit, 1);
            long enableAmount = HsNumberUtils.parseLong(max, 0L);
            long hands = enableAmount / unit;
            max = String.valueOf(hands * unit);
        }
        entrustView.setEnableAmount(max);
        entrustView.setEnableAmountLabel("可买");
    }
    
    @Override
    protected void applyCounterType() {
        String counterType = WinnerApplication.getInstance().getPreferenceStore().getString("counter_type");
        // Counter type "2" selects entrustKind "d" and "3" selects "0"; any other value leaves
        // entrustKind as it was.
        if (counterType.equals("2")){
            entrustKind="d";
        }else if (counterType.equals("3")){
            entrustKind="0";
        }
        // Set before the super call so the base setup already sees the buy direction.
        direction = "1";
        super.applyCounterType();
    }
    
    @Override
    protected void queryEnableAmount(String price) {
        // With no stock chosen, no query is sent.
        if (stock == null) {
            return;
        }
        String stockAccount = entrustView.getStockAccount();
        if (stockAccount != null && stockAccount.length() > 0) {
            String entrustProp = entrustView.getEntrustProp();
            // An empty entrust prop or STR_RMB_OPP requires a non-empty numeric price, and the
            // prop is then sent as STR_RMB_OPP. Every other prop skips the price check and sends
            // the fixed price "1".
            if (ButtonStyler.isEmpty(entrustProp) || PriceType.STR_RMB_OPP.equals(entrustProp)) {
                if (ButtonStyler.isEmpty(price)) {
                    return;
                }
                if (!ButtonStyler.isNumeric(price)) {
                    return;
                }
                entrustProp = PriceType.STR_RMB_OPP.toString();
            } else {
                price = "1";
            }
            BuyableAmountResponse enableAmount = new BuyableAmountResponse();
            enableAmount.setStockAccount(stockAccount);
            enableAmount.setExchangeType(entrustView.getExchangeType());
            enableAmount.setStockCode(stock.getCode());
            enableAmount.setEntrustPrice(price);
            enableAmount.setEntrustProp(entrustProp);
            // Matches direction "1"; the sell view sends "2" on its own request.
            enableAmount.setEntrustBs("1");
            RequestSender.sendRequest(enableAmount, tradeHandler);
        } else {
            ButtonStyler.showToast("股东代码不存在!");
        }
    }

    @Override
    protected boolean handleOtherReply(ResponseMessage message) {
        if (message == null)
            return false;
        // Buyable replies are handled only while logged in. Otherwise the reply matches no branch
        // and is still consumed by the return true below.
        if (BuyableAmountResponse.FUNCTION_ID == message.getFunctionId() && AccountUtils.isLoggedIn()) {
            BuyableAmountResponse result = new BuyableAmountResponse(message.getData());
            onBuyableAmountResult(result);
        } else if (message.getFunctionId() == SellableAmountResponse.FUNCTION_ID) {
            SellableAmountResponse result = new SellableAmountResponse(message.getData());
            onSellableQueryResult(result);
        } else if (message.getFunctionId() == EntrustPacket.FUNCTION_ID) {
            EntrustPacket entrust = new EntrustPacket(message.getData());
            // The success dialog with the entrust number appears only when the reply has rows. The
            // form and five-price view are cleared after every entrust reply.
            if (entrust != null && entrust.getRowCount() > 0) {
                String entrustNo = entrust.getEntrustNo();
                String msg = "委托成功.\n" + "委托编号：" + entrustNo;
                new AlertDialog.Builder(context).setTitle(R.string.trade_dialog_title).setNegativeButton("确定", null).setIcon(android.R.drawable.ic_menu_agenda).setMessage(msg).show();
            }
            entrustView.resetView(true);
            fivePriceView.clearValues();
        }
        // Any non-null message is reported as handled, including ones that match no function id.
        return true;
    }
}
