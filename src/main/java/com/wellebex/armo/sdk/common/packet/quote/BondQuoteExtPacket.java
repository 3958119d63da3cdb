/*
 * Extended bond quote: the no-arg constructor sets function 5833, and getYieldRate comes from
 * BondQuotePacket.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文 (功能号 5833)
 */
public class BondQuoteExtPacket extends BondQuotePacket
{
    public static final int FUNCTION_ID = 5833;

    public BondQuoteExtPacket()
    {
        super(104, FUNCTION_ID);
    }

    public BondQuoteExtPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public BondQuoteExtPacket(byte[] data)
    {
        super(data);
    }
}
