package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * RequestBundle
 */
public class RequestBundle extends QuotePacket
{
    public RequestBundle()
    {
    }

    public RequestBundle(int type, int functionId)
    {
        super(type, functionId);
    }

    public RequestBundle(byte[] data)
    {
        super(data);
    }
}
