/*
 * Realtime snapshot packet over QuoteSnapshot, function 5827 by default. It is the base of
 * PushData and of the 5812, 5813, 5814 and 5828 packets, and it adds realtime_extra as a float.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.business.quote.snapshot.QuoteSnapshot;

/**
 * 实时行情 (功能号 5827)
 */
public class RealtimePacket extends QuoteSnapshot
{
    public static final int FUNCTION_ID = 5827;

    public RealtimePacket()
    {
        super(104, FUNCTION_ID);
    }

    public RealtimePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimePacket(byte[] data)
    {
        super(data);
    }

    public float getRealtimeExtra()
    {
        return getFloat("realtime_extra");
    }
}
