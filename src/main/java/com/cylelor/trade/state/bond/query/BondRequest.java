/*
 * Builds trade request packets for the bond section and sends them through RequestSender.
 * requestRepurchaseList picks the packet ids from the current session's account trade type, while
 * requestYieldByDate sends a fixed-id request whose answer comes back through a ResponseCallback.
 */
package com.cylelor.trade.state.bond.query;

import android.os.Handler;

import com.cylelor.trade.state.bond.common.ResponseCallback;
import com.wellebex.armo.sdk.common.packet.trade.TradeRequestPacket;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.request.RequestSender;

public class BondRequest {

    public static void requestRepurchaseList(Handler handler) {
        TradeRequestPacket requestItem = null;
        int market = WinnerApplication.getInstance().getTradeManager().getCurrentSession().getAccount().getTradeType();
        // Trade types 1 and 3 choose different first ids; any other type leaves requestItem null
        // and nothing is sent.
        if (market == 1) {
            requestItem = new TradeRequestPacket(103, 401);
            requestItem.setFieldValue("action_in", "1");
        } else if (market == 3) {
            requestItem = new TradeRequestPacket(112, 401);
            requestItem.setFieldValue("action_in", "1");
        }

        if (requestItem != null) {
            requestItem.setFieldValue("sort_direction", "0");
            requestItem.setFieldValue("setQueryType", "1");
            RequestSender.sendTradeRequest(requestItem, handler, true);
        }
    }

    public static void requestYieldByDate(String bond_code, String holddays, String settle_balance, ResponseCallback callback) {
        TradeRequestPacket requestItem = new TradeRequestPacket(104, 307);
        // Arguments fill fields as written: bond_code goes to "marketType", settle_balance to
        // "addDayNumber" and holddays to "baseDate".
        requestItem.setFieldValue("marketType", bond_code);
        requestItem.setFieldValue("addDayNumber", settle_balance);
        requestItem.setFieldValue("baseDate", holddays);
        RequestSender.sendRequest(requestItem, callback);
    }
}
