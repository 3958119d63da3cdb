package com.wellebex.armo.sdk.a.c;

import com.wellebex.armo.sdk.base.net.NetworkEvent;

/**
 * 应答消息(简名访问): c() 返回码, d() 错误号, f() 功能号, g() 报文
 */
public class a_2 extends NetworkEvent
{
    public a_2()
    {
    }

    public a_2(byte[] packet)
    {
        super(packet);
    }

    public int c()
    {
        return getReturnCode();
    }

    public String d()
    {
        return getErrorNo();
    }

    public int f()
    {
        return getFunctionId();
    }

    public byte[] g()
    {
        return getData();
    }
}
