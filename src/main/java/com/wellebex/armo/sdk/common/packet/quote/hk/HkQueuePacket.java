/*
 * Quote packet with no fixed function id. Every constructor forwards to QuotePacket, and the
 * no-argument one uses QuotePacket's default constructor.
 */
package com.wellebex.armo.sdk.common.packet.quote.hk;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class HkQueuePacket extends QuotePacket
{
    public HkQueuePacket()
    {
    }

    public HkQueuePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public HkQueuePacket(byte[] data)
    {
        super(data);
    }
}
