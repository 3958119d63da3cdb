/*
 * Trade packet with no members of its own, built empty, from header values, or from received
 * bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class TradeQueryPacket extends TradePacket
{
    public TradeQueryPacket()
    {
    }

    public TradeQueryPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TradeQueryPacket(byte[] data)
    {
        super(data);
    }
}
