package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * QuoteChartPacket
 */
public class QuoteChartPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 772;

    public QuoteChartPacket()
    {
        super(104, FUNCTION_ID);
    }

    public QuoteChartPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteChartPacket(byte[] data)
    {
        super(data);
    }
}
