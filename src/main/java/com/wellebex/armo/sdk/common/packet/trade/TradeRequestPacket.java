/*
 * Trade packet with no fields of its own. The no-argument constructor takes TradePacket's default
 * type 103 and id 0.
 */
package com.wellebex.armo.sdk.common.packet.trade;

/**
 * 交易报文
 */
public class TradeRequestPacket extends TradePacket
{
    public TradeRequestPacket()
    {
    }

    public TradeRequestPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TradeRequestPacket(byte[] data)
    {
        super(data);
    }
}
