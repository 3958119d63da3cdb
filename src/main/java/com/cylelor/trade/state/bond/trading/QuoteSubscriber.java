/*
 * Turns live quote pushes for one bond into BondOrderInfo objects and passes them to a callback.
 * queryOrder records the code and callback and registers with PushRegistry. From then on, onPush
 * keeps only pushes for that code, copies their fields and five levels into a fresh order, and
 * hands it on, until load unregisters. isBusy reports whether it is still registered.
 */
package com.cylelor.trade.state.bond.trading;

import com.cylelor.trade.state.bond.BondCallback;
import com.wellebex.armo.model.CodeInfo;
import com.wellebex.armo.sdk.common.business.quote.QuoteData;
import com.wellebex.armo.sdk.common.packet.quote.PushData;
import com.wellebex.winner.push.PushListener;
import com.wellebex.winner.push.PushRegistry;
import com.wellebex.winner.helper.ButtonStyler;

import java.util.ArrayList;
import java.util.List;

public class QuoteSubscriber implements BondTradingContract.TradeModel, PushListener {
    /**
     * Each queryOrder appends here, so repeated calls accumulate entries, duplicates included.
     * Only the latest code is used for filtering.
     */
    private List<CodeInfo> codeInfos = new ArrayList<>();
    private BondCallback listener;
    private CodeInfo codeInfo;
    private BondOrderInfo orderInfo;

    @Override
    public void load() {
        // Unregisters from PushRegistry, which stops onPush deliveries until queryOrder registers
        // again.
        PushRegistry.remove(this);
    }

    @Override
    public void queryOrder(CodeInfo info, BondCallback callback) {
        // Code and callback are stored before registering because onPush reads both as soon as it
        // is registered.
        codeInfo = info;
        listener = callback;
        codeInfos.add(info);
        PushRegistry.add(this);
    }

    @Override
    public void onPush(PushData data) {
        // Drops null pushes, pushes for another code, and any push arriving before queryOrder has
        // set a code.
        if (data != null && codeInfo != null && data.selectCode(codeInfo) && data.selectCode(codeInfo)) {
            data.selectCode(codeInfo);
            // Each push builds a new object, so an order already handed to the callback is not
            // changed by later pushes.
            orderInfo = new BondOrderInfo();
            // For example, 2.535 times 1000 rounds to 2535 even if floating-point error gives
            // 2534.9999.
            orderInfo.setPrice("" + Math.round(data.getPrice() * 1000)); // in thousandths, as the trading screen reads it
            orderInfo.setAmount("" + data.getAmount());
            orderInfo.setBidPrice("" + data.getBidPrice());
            orderInfo.setAskPrice("" + data.getAskPrice());
            orderInfo.setHigh("" + data.getHigh());
            orderInfo.setName("" + data.getName());
            orderInfo.setChangeRate("" + data.getChangeRate());
            orderInfo.setVolume("" + data.getVolume());
            orderInfo.setTurnover("" + data.getTurnover());
            orderInfo.setHoldings("" + data.getHoldings());
            orderInfo.setAvailable("" + data.getAvailable());
            orderInfo.setLow("" + data.getLow());
            orderInfo.setFee("" + data.getFee());
            orderInfo.setIndex(data.getIndex());
            orderInfo.setCodeInfo(codeInfo);
            orderInfo.setLevels(new QuoteData(data.getData()), codeInfo);
            // Code, market, direction, status, open, previous close, last price and change are
            // filled only when checkCodeInfo rejects the code; otherwise they stay null.
            if (!ButtonStyler.checkCodeInfo(codeInfo)) {
                orderInfo.setCode("" + data.getCode());
                orderInfo.setMarket("" + data.getMarket());
                orderInfo.setDirection("" + data.getDirection());
                orderInfo.setStatus("" + data.getStatus());
                orderInfo.setOpen("" + data.getOpen());
                orderInfo.setPreClose("" + data.getPreClose());
                orderInfo.setLastPrice("" + data.getLastPrice());
                orderInfo.setChange("" + data.getChange());
            }

            // The callback runs synchronously, on the same thread that called onPush.
            listener.onOrderInfo(orderInfo);
        }

    }

    @Override
    public boolean isBusy() {
        return PushRegistry.contains(this);
    }

    @Override
    public List<CodeInfo> getCodeInfos() {
        // Returns the live list rather than a copy, so callers see and share every later addition.
        return codeInfos;
    }
}
