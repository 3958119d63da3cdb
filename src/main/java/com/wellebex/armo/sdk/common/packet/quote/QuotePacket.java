package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;

/**
 * 行情报文基类
 */
public class QuotePacket extends QuoteRequest2
{
    public QuotePacket()
    {
        super(104, 0);
    }

    public QuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuotePacket(byte[] data)
    {
        super(data);
    }
}
