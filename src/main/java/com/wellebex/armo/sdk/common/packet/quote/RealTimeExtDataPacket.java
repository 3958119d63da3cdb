/*
 * Extended realtime packet, function 5813, that adds pre_settlement_price, read as a float, to
 * what RealtimePacket offers.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 实时行情 (功能号 5813)
 */
public class RealTimeExtDataPacket extends RealtimePacket
{
    public static final int FUNCTION_ID = 5813;

    public RealTimeExtDataPacket()
    {
        super(104, FUNCTION_ID);
    }

    public RealTimeExtDataPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealTimeExtDataPacket(byte[] data)
    {
        super(data);
    }

    public float getPreSettlementPrice()
    {
        return getFloat("pre_settlement_price");
    }
}
