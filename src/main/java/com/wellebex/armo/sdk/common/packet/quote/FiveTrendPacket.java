/*
 * Five-day trend request, function 780; unlike 779 it takes start_day instead of offset, and both
 * setters write the short value as decimal text.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 五日分时 (功能号 780)
 */
public class FiveTrendPacket extends TrendPacket
{
    public static final int FUNCTION_ID = 780;

    public FiveTrendPacket()
    {
        super(104, FUNCTION_ID);
    }

    public FiveTrendPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public FiveTrendPacket(byte[] data)
    {
        super(data);
    }

    public void setDayCount(short value)
    {
        put("day_count", String.valueOf(value));
    }

    public void setStartDay(short value)
    {
        put("start_day", String.valueOf(value));
    }
}
