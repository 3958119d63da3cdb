/*
 * Adds nothing to QuotePacket; its no-arg constructor inherits type 104 and function id 0.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文
 */
public class CombinedQuotePacket extends QuotePacket
{
    public CombinedQuotePacket()
    {
    }

    public CombinedQuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public CombinedQuotePacket(byte[] data)
    {
        super(data);
    }
}
