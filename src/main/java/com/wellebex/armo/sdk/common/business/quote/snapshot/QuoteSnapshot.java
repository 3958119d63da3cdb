/*
 * Quote packet built on WeiBiPacket with no fields of its own; each constructor calls the matching
 * parent constructor.
 */
package com.wellebex.armo.sdk.common.business.quote.snapshot;

import com.wellebex.armo.sdk.common.packet.quote.WeiBiPacket;

/**
 * 行情报文
 */
public class QuoteSnapshot extends WeiBiPacket
{
    public QuoteSnapshot()
    {
    }

    public QuoteSnapshot(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteSnapshot(byte[] data)
    {
        super(data);
    }
}
