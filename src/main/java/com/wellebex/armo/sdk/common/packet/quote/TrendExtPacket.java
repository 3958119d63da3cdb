/*
 * Quote packet for function 778. The no-argument constructor fixes type 104 and this id; the other
 * two pass their arguments to QuotePacket unchanged.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文 (功能号 778)
 */
public class TrendExtPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 778;

    public TrendExtPacket()
    {
        super(104, FUNCTION_ID);
    }

    public TrendExtPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TrendExtPacket(byte[] data)
    {
        super(data);
    }
}
