package com.wellebex.armo.sdk.a.c;

import com.wellebex.armo.sdk.common.business.quote.BaseResponse;

/**
 * a_2
 */
public class a_2 extends BaseResponse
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
