package com.cylelor.trade.stock.callback;

import com.wellebex.armo.sdk.common.packet.base.ResponsePacket;

/**
 * Callback that receives the response packet of a stock request.
 */
public interface StockResultListener {
    void onResult(ResponsePacket packet);
}
