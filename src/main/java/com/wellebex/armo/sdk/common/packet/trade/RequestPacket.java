/*
 * Trade packet that adds one guard on the row cursor it inherits; everything else comes from
 * TradePacket.
 */
package com.wellebex.armo.sdk.common.packet.trade;

/**
 * 交易报文
 */
public class RequestPacket extends TradePacket
{
    public RequestPacket()
    {
    }

    public RequestPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RequestPacket(byte[] data)
    {
        super(data);
    }

    /** 保证当前行有效 */
    public void loadCurrentRow()
    {
        // Any index outside 0 to size minus one is reset to 0, and that includes every index when
        // there are no rows.
        if (index < 0 || index >= rows.size())
        {
            setIndex(0);
        }
    }
}
