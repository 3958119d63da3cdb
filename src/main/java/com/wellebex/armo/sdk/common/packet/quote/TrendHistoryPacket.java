/*
 * Quote packet for function 777. The no-argument constructor fixes type 104 and this id; the other
 * two pass their arguments to QuotePacket unchanged.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文 (功能号 777)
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
