/*
 * TradePacket subtype for query messages; it adds no fields, and its three constructors pass
 * straight to TradePacket.
 */
package com.wellebex.armo.sdk.common.packet.query;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 查询报文
 */
public class QueryPacket extends TradePacket
{
    public QueryPacket()
    {
    }

    public QueryPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public QueryPacket(byte[] data)
    {
        super(data);
    }
}
