/*
 * Packet for function 771 that builds on TrendDataPacket. The no-argument constructor sets type
 * 104 and this id in place of 769; the other two forward their arguments unchanged.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 历史分时走势 (功能号 771)
 */
public class TrendHistoryDataPacket extends TrendDataPacket
{
    public static final int FUNCTION_ID = 771;

    public TrendHistoryDataPacket()
    {
        super(104, FUNCTION_ID);
    }

    public TrendHistoryDataPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TrendHistoryDataPacket(byte[] data)
    {
        super(data);
    }
}
