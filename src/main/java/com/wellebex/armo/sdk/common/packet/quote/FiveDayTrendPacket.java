/*
 * Five-day trend request, function 779. setDayCount and setOffset store their short values as
 * decimal text under day_count and offset, so 5 becomes "5".
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 五日分时 (功能号 779)
 */
public class FiveDayTrendPacket extends TrendPacket
{
    public static final int FUNCTION_ID = 779;

    public FiveDayTrendPacket()
    {
        super(104, FUNCTION_ID);
    }

    public FiveDayTrendPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public FiveDayTrendPacket(byte[] data)
    {
        super(data);
    }

    public void setDayCount(short value)
    {
        put("day_count", String.valueOf(value));
    }

    public void setOffset(short value)
    {
        put("offset", String.valueOf(value));
    }
}
