/*
 * Order-book packet on RealtimeQuotePacket that adds no fields and has no fixed function id; each
 * constructor forwards to the superclass.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.packet.quote.RealtimeQuotePacket;

/**
 * 买卖盘
 */
public class OrderBook extends RealtimeQuotePacket
{
    /**
     * Type and function id are left to the superclass's no-argument constructor.
     */
    public OrderBook()
    {
    }

    public OrderBook(int type, int functionId)
    {
        super(type, functionId);
    }

    public OrderBook(byte[] data)
    {
        super(data);
    }
}
