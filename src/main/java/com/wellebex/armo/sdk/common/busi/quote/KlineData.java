/*
 * FiveDayPacket subtype with no members of its own, built empty, from header values, or from
 * received bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.FiveDayPacket;

/**
 * K 线数据
 */
public class KlineData extends FiveDayPacket
{
    public KlineData()
    {
    }

    public KlineData(int type, int functionId)
    {
        super(type, functionId);
    }

    public KlineData(byte[] data)
    {
        super(data);
    }
}
