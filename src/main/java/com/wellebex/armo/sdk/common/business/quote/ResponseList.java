/*
 * Quote packet that adds no fields and has no fixed function id; each constructor forwards to
 * QuotePacket.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class ResponseList extends QuotePacket
{
    /**
     * Type and function id are left to the superclass's no-argument constructor.
     */
    public ResponseList()
    {
    }

    public ResponseList(int type, int functionId)
    {
        super(type, functionId);
    }

    public ResponseList(byte[] data)
    {
        super(data);
    }
}
