/*
 * Index realtime quote: a RealTimeQuotePacket whose no-arg constructor picks function 5826 instead
 * of 5825.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 指数实时行情 (功能号 5826)
 */
public class RealTimeIndexPacket extends RealTimeQuotePacket
{
    public static final int FUNCTION_ID = 5826;

    public RealTimeIndexPacket()
    {
        super(104, FUNCTION_ID);
    }

    public RealTimeIndexPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealTimeIndexPacket(byte[] data)
    {
        super(data);
    }
}
