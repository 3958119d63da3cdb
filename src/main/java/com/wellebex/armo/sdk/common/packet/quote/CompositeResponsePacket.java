/*
 * Adds nothing to QuotePacket; its no-arg constructor inherits type 104 and function id 0.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文
 */
public class CompositeResponsePacket extends QuotePacket
{
    public CompositeResponsePacket()
    {
    }

    public CompositeResponsePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public CompositeResponsePacket(byte[] data)
    {
        super(data);
    }
}
