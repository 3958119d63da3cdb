package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * n
 */
public class n extends BaseResponse
{
    public n()
    {
    }

    public n(int type, int functionId)
    {
        super(type, functionId);
    }

    public n(byte[] data)
    {
        super(data);
    }
}
