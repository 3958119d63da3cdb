/*
 * Typed quote reply for bond quotes that adds no fields and only forwards each constructor to
 * RealtimeQuoteData.
 */
package com.wellebex.armo.sdk.common.business.quote;

/**
 * 债券行情数据
 */
public class BondQuoteData extends RealtimeQuoteData
{
    public BondQuoteData()
    {
    }

    public BondQuoteData(int type, int functionId)
    {
        super(type, functionId);
    }

    public BondQuoteData(byte[] data)
    {
        super(data);
    }
}
