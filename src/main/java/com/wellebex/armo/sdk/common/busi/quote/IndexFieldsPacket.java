package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * IndexFieldsPacket
 */
public class IndexFieldsPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 5817;

    public IndexFieldsPacket()
    {
        super(104, FUNCTION_ID);
    }

    public IndexFieldsPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public IndexFieldsPacket(byte[] data)
    {
        super(data);
    }

    public float getNewPrice()
    {
        return getFloat("new_price");
    }

    public long getTotalVolume()
    {
        return getLong("total_volume");
    }
}
