/*
 * Minute trend packet: a ChartData whose no-arg constructor sets type 104 and function 775; the
 * other constructors forward a type and id, or raw bytes.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.busi.quote.ChartData;

/**
 * 分钟走势 (功能号 775)
 */
public class MinutePacket extends ChartData
{
    public static final int FUNCTION_ID = 775;

    public MinutePacket()
    {
        super(104, FUNCTION_ID);
    }

    public MinutePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public MinutePacket(byte[] data)
    {
        super(data);
    }
}
