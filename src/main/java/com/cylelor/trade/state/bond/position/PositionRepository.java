/*
 * Sends the trade requests behind the position screen and turns each reply into values for a
 * BondCallback: the available balance, and two lists of PositionItem, one from function 402 and
 * one from function 411 over a date range. Both list parsers keep a row only when its stock code
 * matches a BondType code, and take the category from that type.
 */
package com.cylelor.trade.state.bond.position;

import android.text.TextUtils;

import com.cylelor.trade.state.bond.BondCallback;
import com.cylelor.trade.state.bond.BondUtil;
import com.cylelor.trade.state.bond.common.BondType;
import com.cylelor.trade.state.bond.common.ResponseCallback;
import com.wellebex.armo.sdk.common.packet.trade.TradePacket;
import com.wellebex.armo.sdk.net.event.ResponseMessage;
import com.wellebex.winner.request.RequestSender;

import java.util.ArrayList;
import java.util.List;

public class PositionRepository {
    private ArrayList<PositionItem> items = new ArrayList<>();

    public void queryEnableBalance(final BondCallback callback) {
        RequestSender.queryFund(0, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseMessage respMessage) {
                // Replies with another function id are ignored, and the callback is not called.
                if (respMessage.getFunctionId() == RequestSender.FN_FUND) {
                    TradePacket result = new TradePacket(respMessage.getData());
                    for (int i = 0; i < result.getRowCount(); i++) {
                        result.moveTo(i);
                        String enableBalance = result.getValue("enable_balance");
                        // Formats with the "000.00" pattern and parses the result back to a
                        // number, calling onSuccess once per row. A reply with several rows
                        // therefore updates the caller several times, and the last row is the one
                        // left on screen.
                        callback.onSuccess(BondUtil.parseAmount(BondUtil.formatAmount("" + enableBalance, "000.00")));
                    }
                }
            }

            @Override
            public void onError(ResponseMessage respMessage) {
                callback.onError(respMessage.getErrorInfo());
            }
        });
    }

    public void queryPositionsInRange(final String startDate, final String endDate, final BondCallback callback) {
        TradePacket request = new TradePacket(103, 411);
        request.put("start_date", startDate);
        request.put("end_date", endDate);
        request.put("sort_direction", "1");
        RequestSender.sendRequest(request, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseMessage respMessage) {
                List<PositionItem> positionItems = new ArrayList<>();
                // Unlike queryPositions, a reply with another function id still calls onSuccess
                // with an empty list, which counts toward the presenter's two expected replies.
                if (respMessage.getFunctionId() == 411) {
                    TradePacket result = new TradePacket(respMessage.getData());
                    for (int i = 0; i < result.getRowCount(); i++) {
                        result.moveTo(i);
                        PositionItem item = new PositionItem();
                        item.setBalance(result.getValue("business_balance").replace("-", ""));
                        item.setStockCode(result.getValue("stock_code"));
                        // The trade date comes from column index 6 here, not from a named field as
                        // in queryPositions.
                        item.setDate(result.getValueAt(6));
                        item.setPrice(result.getValue("business_price"));
                        item.setStockName(result.getValue("stock_name") + "/" + result.getValue("stock_code"));
                        // The loop does not stop at the first match, so a code listed in more than
                        // one BondType value adds the same item once per match, and a code
                        // matching none is dropped.
                        for (BondType type : BondType.values()) {
                            if (TextUtils.equals(type.getCode(), item.getStockCode())) {
                                item.setCategory(type.getCategory());
                                positionItems.add(item);
                            }
                        }
                    }
                }
                callback.onSuccess(positionItems);
            }

            @Override
            public void onError(ResponseMessage respMessage) {
                callback.onError(respMessage.getErrorInfo());
            }
        }, null);
    }

    public void queryPositions(final BondCallback callback) {
        RequestSender.sendPacket(new TradePacket(103, 402), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseMessage respMessage) {
                // If the function id differs, the callback is never called, so the presenter's
                // merge for this load does not run.
                if (respMessage.getFunctionId() == 402) {
                    TradePacket result = new TradePacket(respMessage.getData());
                    List<PositionItem> positionItems = new ArrayList<>();
                    for (int i = 0; i < result.getRowCount(); i++) {
                        // moveTo selects row i before the getValue reads below.
                        result.moveTo(i);
                        PositionItem item = new PositionItem();
                        item.setBalance(result.getValue("business_balance").replace("-", ""));
                        item.setStockCode(result.getValue("stock_code"));
                        item.setDate(result.getValue("date"));
                        item.setPrice(result.getValue("business_price"));
                        item.setStockName(result.getValue("stock_name") + "/" + result.getValue("stock_code"));
                        for (BondType type : BondType.values()) {
                            if (TextUtils.equals(type.getCode(), item.getStockCode())) {
                                item.setCategory(type.getCategory());
                                positionItems.add(item);
                            }
                        }
                    }
                    callback.onSuccess(positionItems);
                }
            }

            @Override
            public void onError(ResponseMessage respMessage) {
                callback.onError(respMessage.getErrorInfo());
            }
        }, true);
    }
}
