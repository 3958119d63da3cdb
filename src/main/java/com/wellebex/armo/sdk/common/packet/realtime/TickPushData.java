/*
 * Push data packet with no fields of its own. Every constructor forwards to PushData, and the
 * no-argument one uses PushData's default constructor.
 */
package com.wellebex.armo.sdk.common.packet.realtime;

import com.wellebex.armo.sdk.common.packet.quote.PushData;

/**
 * 逐笔主推数据
 */
public class TickPushData extends PushData
{
    public TickPushData()
    {
    }

    public TickPushData(int type, int functionId)
    {
        super(type, functionId);
    }

    public TickPushData(byte[] data)
    {
        super(data);
    }
}
