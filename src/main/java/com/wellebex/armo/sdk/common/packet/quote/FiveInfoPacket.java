package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 五档行情
 */
public class FiveInfoPacket extends WeiBiPacket
{
    public FiveInfoPacket()
    {
    }

    public FiveInfoPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public FiveInfoPacket(byte[] data)
    {
        super(data);
    }
}
