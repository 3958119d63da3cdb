/*
 * Quote packet for function 5811 that reads named fields from the response: circulating shares as
 * a long, iopv and the two settlement prices as floats, and the name as a string. Each getter is a
 * single typed lookup by key through QuotePacket, so whatever that lookup returns for a missing
 * key is what the caller sees.
 */
package com.wellebex.armo.sdk.common.packet.quote.field;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 5811)
 */
public class QuoteFieldPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 5811;

    public QuoteFieldPacket()
    {
        super(104, FUNCTION_ID);
    }

    public QuoteFieldPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteFieldPacket(byte[] data)
    {
        super(data);
    }

    public long getCirculatingShares()
    {
        return getLong("circulating_shares");
    }

    public float getIopv()
    {
        return getFloat("iopv");
    }

    public String getName()
    {
        return getString("name");
    }

    public float getPreSettlementPrice()
    {
        return getFloat("pre_settlement_price");
    }

    public float getSettlementPrice()
    {
        return getFloat("settlement_price");
    }
}
