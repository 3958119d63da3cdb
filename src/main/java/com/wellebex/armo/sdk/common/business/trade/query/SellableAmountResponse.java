/*
 * Trade packet for function 300: a caller sets entrust_kind on the request, and the available
 * amount comes back in the enable_amount field.
 */
package com.wellebex.armo.sdk.common.business.trade.query;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 300)
 */
public class SellableAmountResponse extends TradePacket
{
    public static final int FUNCTION_ID = 300;

    public SellableAmountResponse()
    {
        super(103, FUNCTION_ID);
    }

    public SellableAmountResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public SellableAmountResponse(byte[] data)
    {
        super(data);
    }

    /**
     * Returned as text rather than a number, so callers parse it themselves.
     */
    public String getEnableAmount()
    {
        return getString("enable_amount");
    }

    public void setEntrustKind(String value)
    {
        put("entrust_kind", value);
    }
}
