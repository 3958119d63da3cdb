/*
 * Query packet for stock holdings with no fields of its own. Every constructor forwards to
 * QueryPacket unchanged.
 */
package com.wellebex.armo.sdk.common.packet.trade;

import com.wellebex.armo.sdk.common.packet.query.QueryPacket;

/**
 * 持仓查询
 */
public class StockHoldQueryPacket extends QueryPacket
{
    public StockHoldQueryPacket()
    {
    }

    public StockHoldQueryPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public StockHoldQueryPacket(byte[] data)
    {
        super(data);
    }
}
