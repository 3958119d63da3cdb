/*
 * Realtime quote packet with function 5812 by default; all of its fields come from RealtimePacket
 * and its QuoteSnapshot base.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 实时行情 (功能号 5812)
 */
public class RealTimeDataPacket extends RealtimePacket
{
    public static final int FUNCTION_ID = 5812;

    public RealTimeDataPacket()
    {
        super(104, FUNCTION_ID);
    }

    public RealTimeDataPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealTimeDataPacket(byte[] data)
    {
        super(data);
    }
}
