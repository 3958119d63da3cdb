/*
 * Quote packet with no fields of its own, built empty, from header values, or from received bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 图表数据
 */
public class ChartData extends QuotePacket
{
    public ChartData()
    {
    }

    public ChartData(int type, int functionId)
    {
        super(type, functionId);
    }

    public ChartData(byte[] data)
    {
        super(data);
    }
}
