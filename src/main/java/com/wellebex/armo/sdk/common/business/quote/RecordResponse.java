/*
 * Quote packet for function id 5821 that adds no fields of its own; each constructor forwards to
 * QuotePacket.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 5821)
 */
public class RecordResponse extends QuotePacket
{
    public static final int FUNCTION_ID = 5821;

    /**
     * The no-argument form fixes the packet type at 104 and the function id at 5821, so callers
     * need not pass them.
     */
    public RecordResponse()
    {
        super(104, FUNCTION_ID);
    }

    public RecordResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public RecordResponse(byte[] data)
    {
        super(data);
    }
}
