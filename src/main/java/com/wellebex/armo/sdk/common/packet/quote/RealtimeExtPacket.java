/*
 * Realtime packet with function 5828 by default; all of its fields come from RealtimePacket.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 实时行情 (功能号 5828)
 */
public class RealtimeExtPacket extends RealtimePacket
{
    public static final int FUNCTION_ID = 5828;

    public RealtimeExtPacket()
    {
        super(104, FUNCTION_ID);
    }

    public RealtimeExtPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimeExtPacket(byte[] data)
    {
        super(data);
    }
}
