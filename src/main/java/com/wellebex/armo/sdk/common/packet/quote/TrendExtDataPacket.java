/*
 * Packet for function 770 that builds on TrendDataPacket. The no-argument constructor sets type
 * 104 and its own id, replacing the parent's 769.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 扩展分时走势 (功能号 770)
 */
public class TrendExtDataPacket extends TrendDataPacket
{
    public static final int FUNCTION_ID = 770;

    public TrendExtDataPacket()
    {
        super(104, FUNCTION_ID);
    }

    public TrendExtDataPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TrendExtDataPacket(byte[] data)
    {
        super(data);
    }
}
