/*
 * Trade packet for function 5010 whose only getter reads the "value" field of the current row as
 * raw text; the default constructor passes type 103.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文 (功能号 5010)
 */
public class MarketStatusMessage extends TradePacket
{
    public static final int FUNCTION_ID = 5010;

    public MarketStatusMessage()
    {
        super(103, FUNCTION_ID);
    }

    public MarketStatusMessage(int type, int functionId)
    {
        super(type, functionId);
    }

    public MarketStatusMessage(byte[] data)
    {
        super(data);
    }

    public String getValue()
    {
        return getString("value");
    }
}
