/*
 * Quote packet over QuoteData with function 5825 by default; it adds real_time_data as a float and
 * is the base of RealTimeIndexPacket.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.business.quote.QuoteData;

/**
 * 行情报文 (功能号 5825)
 */
public class RealTimeQuotePacket extends QuoteData
{
    public static final int FUNCTION_ID = 5825;

    public RealTimeQuotePacket()
    {
        super(104, FUNCTION_ID);
    }

    public RealTimeQuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealTimeQuotePacket(byte[] data)
    {
        super(data);
    }

    public float getRealTimeData()
    {
        return getFloat("real_time_data");
    }
}
