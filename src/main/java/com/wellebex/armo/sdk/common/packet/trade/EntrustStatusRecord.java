package com.wellebex.armo.sdk.common.packet.trade;

/**
 * EntrustStatusRecord
 */
public class EntrustStatusRecord extends TradePacket
{
    public EntrustStatusRecord()
    {
    }

    public EntrustStatusRecord(int type, int functionId)
    {
        super(type, functionId);
    }

    public EntrustStatusRecord(byte[] data)
    {
        super(data);
    }
}
