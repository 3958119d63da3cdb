/*
 * Minute packet subtype for volume data that only forwards its three constructors to MinutePacket.
 */
package com.wellebex.armo.sdk.common.biz.quote;

import com.wellebex.armo.sdk.common.packet.quote.MinutePacket;

/**
 * 成交量数据
 */
public class VolumeData extends MinutePacket
{
    public VolumeData()
    {
    }

    public VolumeData(int type, int functionId)
    {
        super(type, functionId);
    }

    public VolumeData(byte[] data)
    {
        super(data);
    }
}
