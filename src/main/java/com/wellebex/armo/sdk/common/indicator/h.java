package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * h
 */
public class h extends BaseResponse
{
    public h()
    {
    }

    public h(int type, int functionId)
    {
        super(type, functionId);
    }

    public h(byte[] data)
    {
        super(data);
    }
}
