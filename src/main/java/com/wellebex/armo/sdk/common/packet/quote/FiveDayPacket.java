/*
 * Thin ChartData subtype for five-day data; every constructor only forwards to ChartData, the
 * no-arg one to ChartData's own default.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.busi.quote.ChartData;

/**
 * 五日分时
 */
public class FiveDayPacket extends ChartData
{
    public FiveDayPacket()
    {
    }

    public FiveDayPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public FiveDayPacket(byte[] data)
    {
        super(data);
    }
}
