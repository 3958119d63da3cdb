package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * BatchQuoteRequest
 */
public class BatchQuoteRequest extends QuotePacket
{
    public BatchQuoteRequest()
    {
    }

    public BatchQuoteRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public BatchQuoteRequest(byte[] data)
    {
        super(data);
    }
}
