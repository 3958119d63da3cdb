/*
 * Quote packet for function id 5823 that adds no fields of its own; each constructor forwards to
 * QuotePacket.
 */
package com.wellebex.armo.sdk.common.business.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 5823)
 */
public class TradeResponse extends QuotePacket
{
    public static final int FUNCTION_ID = 5823;

    /**
     * The no-argument form fixes the packet type at 104 and the function id at 5823, so callers
     * need not pass them.
     */
    public TradeResponse()
    {
        super(104, FUNCTION_ID);
    }

    public TradeResponse(int type, int functionId)
    {
        super(type, functionId);
    }

    public TradeResponse(byte[] data)
    {
        super(data);
    }
}
