package com.wellebex.armo.sdk.common.packet.market;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * MarketCountRequest
 */
public class MarketCountRequest extends QuotePacket
{
    public MarketCountRequest()
    {
    }

    public MarketCountRequest(int type, int functionId)
    {
        super(type, functionId);
    }

    public MarketCountRequest(byte[] data)
    {
        super(data);
    }

    public MarketCountRequest(int functionId)
    {
        super(104, functionId);
    }
}
