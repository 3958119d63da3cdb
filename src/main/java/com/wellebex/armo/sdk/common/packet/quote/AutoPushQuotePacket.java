/*
 * Pushed realtime quote that inherits everything from RealtimeQuotePacket, whose no-arg
 * constructor sets function 5834.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 主推实时行情
 */
public class AutoPushQuotePacket extends RealtimeQuotePacket
{
    public AutoPushQuotePacket()
    {
    }

    public AutoPushQuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public AutoPushQuotePacket(byte[] data)
    {
        super(data);
    }
}
