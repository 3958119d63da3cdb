package com.wellebex.armo.sdk.common.a.h.f;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 扩展委比行情
 */
public class b_2 extends QuotePacket
{
    public b_2()
    {
    }

    public b_2(int type, int functionId)
    {
        super(type, functionId);
    }

    public b_2(byte[] data)
    {
        super(data);
    }
}
