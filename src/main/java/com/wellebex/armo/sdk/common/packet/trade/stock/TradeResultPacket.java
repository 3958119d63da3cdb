package com.wellebex.armo.sdk.common.packet.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * TradeResultPacket
 */
public class TradeResultPacket extends TradePacket
{
    public TradeResultPacket()
    {
    }

    public TradeResultPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TradeResultPacket(byte[] data)
    {
        super(data);
    }
}
