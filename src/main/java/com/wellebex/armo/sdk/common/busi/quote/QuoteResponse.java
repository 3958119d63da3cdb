/*
 * Quote packet with no fields of its own, built empty, from header values, or from received bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class QuoteResponse extends QuotePacket
{
    public QuoteResponse()
    {
    }

    public QuoteResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuoteResponse(byte[] data)
    {
        super(data);
    }
}
