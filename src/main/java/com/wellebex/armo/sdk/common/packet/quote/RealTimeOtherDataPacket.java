/*
 * Realtime packet with function 5814 by default; it adds nothing to RealtimePacket and its
 * QuoteSnapshot base.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 实时行情 (功能号 5814)
 */
public class RealTimeOtherDataPacket extends RealtimePacket
{
    public static final int FUNCTION_ID = 5814;

    public RealTimeOtherDataPacket()
    {
        super(104, FUNCTION_ID);
    }

    public RealTimeOtherDataPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealTimeOtherDataPacket(byte[] data)
    {
        super(data);
    }
}
