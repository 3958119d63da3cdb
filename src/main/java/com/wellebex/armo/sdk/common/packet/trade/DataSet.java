/*
 * Trade packet with no fields of its own. Every constructor forwards to TradePacket and relies on
 * its defaults.
 */
package com.wellebex.armo.sdk.common.packet.trade;

/**
 * 交易报文
 */
public class DataSet extends TradePacket
{
    public DataSet()
    {
    }

    public DataSet(int type, int functionId)
    {
        super(type, functionId);
    }

    public DataSet(byte[] data)
    {
        super(data);
    }
}
