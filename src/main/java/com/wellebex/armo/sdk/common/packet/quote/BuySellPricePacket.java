/*
 * Packet for function 5831 with no fields of its own; depth volumes come from QuotePacket's buy
 * and sell getters.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文 (功能号 5831)
 */
public class BuySellPricePacket extends QuotePacket
{
    public static final int FUNCTION_ID = 5831;

    public BuySellPricePacket()
    {
        super(104, FUNCTION_ID);
    }

    public BuySellPricePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public BuySellPricePacket(byte[] data)
    {
        super(data);
    }
}
