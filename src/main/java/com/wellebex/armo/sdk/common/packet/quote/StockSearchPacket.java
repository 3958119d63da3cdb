/*
 * Response packet for a stock search, with one extra reading: getMarketType takes the integer
 * field "market_type" from the ResponsePacket data. All three constructors pass their arguments to
 * ResponsePacket.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.packet.base.ResponsePacket;

/**
 * 股票搜索
 */
public class StockSearchPacket extends ResponsePacket
{
    public StockSearchPacket()
    {
    }

    public StockSearchPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public StockSearchPacket(byte[] data)
    {
        super(data);
    }

    public int getMarketType()
    {
        return getInt("market_type");
    }
}
