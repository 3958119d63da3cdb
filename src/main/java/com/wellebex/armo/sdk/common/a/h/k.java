package com.wellebex.armo.sdk.common.a.h;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * k
 */
public class k extends BaseResponse
{
    public k()
    {
    }

    public k(int type, int functionId)
    {
        super(type, functionId);
    }

    public k(byte[] data)
    {
        super(data);
    }
}
