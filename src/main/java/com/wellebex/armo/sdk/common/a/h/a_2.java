package com.wellebex.armo.sdk.common.a.h;

import com.wellebex.armo.sdk.common.business.quote.OrderBook;

/**
 * 估值/比率行情
 */
public class a_2 extends OrderBook
{
    public a_2()
    {
    }

    public a_2(int type, int functionId)
    {
        super(type, functionId);
    }

    public a_2(byte[] data)
    {
        super(data);
    }
}
