package com.wellebex.armo.sdk.net.event;

import com.wellebex.armo.sdk.a.c.a_2;

/**
 * 应答事件
 */
public class ResponseEvent extends a_2
{
    public ResponseEvent()
    {
    }

    public ResponseEvent(byte[] packet)
    {
        super(packet);
    }
}
