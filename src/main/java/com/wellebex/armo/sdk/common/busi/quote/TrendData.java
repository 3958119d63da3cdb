/*
 * TrendPacket for function 773; the default constructor passes type 104, and the others take
 * header values or received bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.TrendPacket;

/**
 * 分时走势数据 (功能号 773)
 */
public class TrendData extends TrendPacket
{
    public static final int FUNCTION_ID = 773;

    public TrendData()
    {
        super(104, FUNCTION_ID);
    }

    public TrendData(int type, int functionId)
    {
        super(type, functionId);
    }

    public TrendData(byte[] data)
    {
        super(data);
    }
}
