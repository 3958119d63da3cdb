package com.wellebex.armo.sdk.common.a.h;

import com.wellebex.armo.sdk.common.business.quote.RealtimeQuoteData;

/**
 * 行情应答
 */
public class aa extends RealtimeQuoteData
{
    public aa()
    {
    }

    public aa(int type, int functionId)
    {
        super(type, functionId);
    }

    public aa(byte[] data)
    {
        super(data);
    }
}
