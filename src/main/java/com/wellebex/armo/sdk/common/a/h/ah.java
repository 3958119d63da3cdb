package com.wellebex.armo.sdk.common.a.h;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * ah
 */
public class ah extends BaseResponse
{
    public ah()
    {
    }

    public ah(int type, int functionId)
    {
        super(type, functionId);
    }

    public ah(byte[] data)
    {
        super(data);
    }
}
