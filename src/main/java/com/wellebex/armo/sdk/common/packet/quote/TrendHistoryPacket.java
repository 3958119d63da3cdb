package com.wellebex.armo.sdk.common.packet.quote;

/**
 * TrendHistoryPacket
 */
public class TrendHistoryPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 777;

    public TrendHistoryPacket()
    {
        super(104, FUNCTION_ID);
    }

    public TrendHistoryPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TrendHistoryPacket(byte[] data)
    {
        super(data);
    }
}
