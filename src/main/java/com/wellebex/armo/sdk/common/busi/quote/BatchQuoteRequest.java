/*
 * Quote packet whose default constructor passes type 104 with function 36862; the other
 * constructors take header values or received bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 36862)
 */
public class BatchQuoteRequest extends QuotePacket
{
    public static final int FUNCTION_ID = 36862;

    public BatchQuoteRequest()
    {
        super(104, FUNCTION_ID);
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
