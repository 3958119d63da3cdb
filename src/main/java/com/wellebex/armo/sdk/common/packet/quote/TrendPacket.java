/*
 * Packet for function 774 that takes all its reading and writing from ChartData. The no-argument
 * constructor sets type 104 and this id; the other two forward their arguments.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.busi.quote.ChartData;

/**
 * 分时走势 (功能号 774)
 */
public class TrendPacket extends ChartData
{
    public static final int FUNCTION_ID = 774;

    public TrendPacket()
    {
        super(104, FUNCTION_ID);
    }

    public TrendPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public TrendPacket(byte[] data)
    {
        super(data);
    }
}
