package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * g
 */
public class g extends BaseResponse
{
    public g()
    {
    }

    public g(int type, int functionId)
    {
        super(type, functionId);
    }

    public g(byte[] data)
    {
        super(data);
    }
}
