/*
 * Quote packet for function id 5822 that adds no fields of its own; each constructor forwards to
 * QuotePacket.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 5822)
 */
public class StatusResponse extends QuotePacket
{
    public static final int FUNCTION_ID = 5822;

    /**
     * The no-argument form fixes the packet type at 104 and the function id at 5822, so callers
     * need not pass them.
     */
    public StatusResponse()
    {
        super(104, FUNCTION_ID);
    }

    public StatusResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public StatusResponse(byte[] data)
    {
        super(data);
    }
}
