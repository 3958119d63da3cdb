/*
 * Trade packet with no fields of its own, used for trade results. The no-argument constructor
 * keeps TradePacket's default type 103 and id 0.
 */
package com.wellebex.armo.sdk.common.packet.trade.stock;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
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
