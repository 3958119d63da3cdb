/*
 * Trend packet for function 769. The no-argument constructor fixes type 104 and this id; the other
 * two pass their arguments to TrendPacket unchanged.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 分时走势 (功能号 769)
 */
public class TrendDataPacket extends TrendPacket
{
    public static final int FUNCTION_ID = 769;

    public TrendDataPacket()
    {
        super(104, FUNCTION_ID);
    }

    public TrendDataPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TrendDataPacket(byte[] data)
    {
        super(data);
    }
}
