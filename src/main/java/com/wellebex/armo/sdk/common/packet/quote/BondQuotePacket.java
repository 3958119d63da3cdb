package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文 (功能号 5829)
 */
public class BondQuotePacket extends QuotePacket
{
    public static final int FUNCTION_ID = 5829;

    public BondQuotePacket()
    {
        super(104, FUNCTION_ID);
    }

    public BondQuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public BondQuotePacket(byte[] data)
    {
        super(data);
    }

    public float getYieldRate()
    {
        return getFloat("yield_rate");
    }
}
