package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.business.quote.QuoteRecordSet;

/**
 * 行情报文 (功能号 5829): a bond's quote, with the repo quote (5830) and the extended one (5833) read for the yield rate;
 * a record set of its own, not the field reply (QuoteRequest2) that the repo home tells it apart from.
 */
public class BondQuotePacket extends QuoteRecordSet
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
