/*
 * Trade packet with no members of its own, built empty, from header values, or from received
 * bytes.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易请求
 */
public class TradeRequest extends TradePacket
{
    public TradeRequest()
    {
    }

    public TradeRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public TradeRequest(byte[] data)
    {
        super(data);
    }
}
