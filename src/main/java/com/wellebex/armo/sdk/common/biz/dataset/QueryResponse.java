/*
 * Trade packet used as a generic query response; it only forwards its constructors to TradePacket.
 */
package com.wellebex.armo.sdk.common.biz.dataset;

import com.wellebex.armo.sdk.common.packet.trade.TradePacket;

/**
 * 交易报文
 */
public class QueryResponse extends TradePacket
{
    public QueryResponse()
    {
    }

    public QueryResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public QueryResponse(byte[] data)
    {
        super(data);
    }
}
