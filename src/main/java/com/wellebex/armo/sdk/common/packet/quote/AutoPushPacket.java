/*
 * Quote push packet, function 2561 by default; it extends PushData with a function_type getter and
 * a per-code RealtimeItem lookup.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 主推行情 (功能号 2561)
 */
public class AutoPushPacket extends PushData
{
    public static final int FUNCTION_ID = 2561;

    public AutoPushPacket()
    {
        super(104, FUNCTION_ID);
    }

    public AutoPushPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public AutoPushPacket(byte[] data)
    {
        super(data);
    }

    public int getFunctionType()
    {
        return getInt("function_type");
    }

    public com.wellebex.armo.model.quote.RealtimeItem getRealtimeItem(com.wellebex.armo.model.CodeInfo code)
    {
        // Returns null when locate finds no row for the code; otherwise it copies that row into a
        // new RealtimeItem.
        return locate(code) ? copyTo(new com.wellebex.armo.model.quote.RealtimeItem(), true) : null;
    }
}
