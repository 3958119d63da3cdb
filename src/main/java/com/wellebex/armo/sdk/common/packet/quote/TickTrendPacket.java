/*
 * Quote packet for function 776. The no-argument constructor fixes type 104 and this id; the other
 * two pass their arguments to QuotePacket unchanged.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文 (功能号 776)
 */
public class TickTrendPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 776;

    public TickTrendPacket()
    {
        super(104, FUNCTION_ID);
    }

    public TickTrendPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TickTrendPacket(byte[] data)
    {
        super(data);
    }
}
