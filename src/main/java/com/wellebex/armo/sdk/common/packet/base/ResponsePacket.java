/*
 * Adds nothing to QuotePacket; its no-arg constructor implicitly uses QuotePacket's default of
 * type 104 and function id 0.
 */
package com.wellebex.armo.sdk.common.packet.base;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 应答报文
 */
public class ResponsePacket extends QuotePacket
{
    public ResponsePacket()
    {
    }

    public ResponsePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public ResponsePacket(byte[] data)
    {
        super(data);
    }
}
