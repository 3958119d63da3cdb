package com.wellebex.armo.sdk.common.a.h;

/**
 * 行情应答
 */
public class an extends aa
{
    public an()
    {
    }

    public an(int type, int functionId)
    {
        super(type, functionId);
    }

    public an(byte[] data)
    {
        super(data);
    }
}
