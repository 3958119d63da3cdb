/*
 * Network event for a received response. Each constructor forwards to NetworkEvent, one of them
 * with the raw packet bytes.
 */
package com.wellebex.armo.sdk.net.event;

import com.wellebex.armo.sdk.base.net.NetworkEvent;

/**
 * 应答事件
 */
public class ResponseEvent extends NetworkEvent
{
    public ResponseEvent()
    {
    }

    public ResponseEvent(byte[] packet)
    {
        super(packet);
    }
}
