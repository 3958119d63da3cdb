/*
 * Packet for function 5832 with no fields of its own; depth volumes come from QuotePacket's buy
 * and sell getters.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文 (功能号 5832)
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
