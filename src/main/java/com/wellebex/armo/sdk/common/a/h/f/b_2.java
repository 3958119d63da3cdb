package com.wellebex.armo.sdk.common.a.h.f;

import com.wellebex.armo.sdk.common.business.quote.ext.OrderBookExt;

/**
 * 扩展委比行情
 */
public class b_2 extends OrderBookExt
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
