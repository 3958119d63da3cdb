/*
 * Quote packet that adds no fields and has no fixed function id; each constructor forwards to
 * QuotePacket.
 */
package com.wellebex.armo.sdk.common.business.quote.ext;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class OrderBookExt extends QuotePacket
{
    /**
     * Type and function id are left to the superclass's no-argument constructor.
     */
    public OrderBookExt()
    {
    }

    public OrderBookExt(int type, int functionId)
    {
        super(type, functionId);
    }

    public OrderBookExt(byte[] data)
    {
        super(data);
    }
}
