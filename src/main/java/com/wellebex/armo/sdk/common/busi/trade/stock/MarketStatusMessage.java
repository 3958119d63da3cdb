package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * MarketStatusMessage
 */
public class MarketStatusMessage extends TradePacket
{
    public MarketStatusMessage()
    {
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
