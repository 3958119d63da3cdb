package com.wellebex.armo.sdk.common.packet.quote;

/**
 * BuySellPriceExtPacket
 */
public class BuySellPriceExtPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 5832;

    public BuySellPriceExtPacket()
    {
        super(104, FUNCTION_ID);
    }

    public BuySellPriceExtPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public BuySellPriceExtPacket(byte[] data)
    {
        super(data);
    }
}
