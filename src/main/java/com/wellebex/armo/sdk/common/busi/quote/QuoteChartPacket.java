/*
 * Quote packet whose default constructor passes type 104 with function 781; the other constructors
 * take header values or received bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 781)
 */
public class QuoteChartPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 781;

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
