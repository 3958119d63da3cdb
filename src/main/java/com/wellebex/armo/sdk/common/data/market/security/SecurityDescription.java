package com.wellebex.armo.sdk.common.data.market.security;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class SecurityDescription extends QuotePacket
{
    public SecurityDescription()
    {
    }

    public SecurityDescription(int type, int functionId)
    {
        super(type, functionId);
    }

    public SecurityDescription(byte[] data)
    {
        super(data);
    }

    public float getCodeTypes()
    {
        return getFloat("code_types");
    }

    public float getFlags()
    {
        return getFloat("flags");
    }
}
