/*
 * Quote packet for function id 5820 that adds no fields of its own; each constructor forwards to
 * QuotePacket.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 5820)
 */
public class DataResponse extends QuotePacket
{
    public static final int FUNCTION_ID = 5820;

    /**
     * The no-argument form fixes the packet type at 104 and the function id at 5820, so callers
     * need not pass them.
     */
    public DataResponse()
    {
        super(104, FUNCTION_ID);
    }

    public DataResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public DataResponse(byte[] data)
    {
        super(data);
    }
}
