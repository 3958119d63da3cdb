/*
 * Quote packet with no fixed function id. Every constructor forwards to QuotePacket, and the
 * no-argument one uses QuotePacket's default constructor.
 */
package com.wellebex.armo.sdk.common.packet.realtime;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class MingxiPacket extends QuotePacket
{
    public MingxiPacket()
    {
    }

    public MingxiPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public MingxiPacket(byte[] data)
    {
        super(data);
    }
}
