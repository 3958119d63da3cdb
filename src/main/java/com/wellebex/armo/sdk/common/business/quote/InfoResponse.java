/*
 * Quote packet for function id 5824 that adds no fields of its own; each constructor forwards to
 * QuotePacket.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 5824)
 */
public class InfoResponse extends QuotePacket
{
    public static final int FUNCTION_ID = 5824;

    /**
     * The no-argument form fixes the packet type at 104 and the function id at 5824, so callers
     * need not pass them.
     */
    public InfoResponse()
    {
        super(104, FUNCTION_ID);
    }

    public InfoResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public InfoResponse(byte[] data)
    {
        super(data);
    }
}
