/*
 * Quote packet for function 5815 that reads change type, sell volume and stock property from the
 * current row.
 */
package com.wellebex.armo.sdk.common.busi.quote.realtime;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 5815)
 */
public class RealtimeFieldsPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 5815;

    public RealtimeFieldsPacket()
    {
        super(104, FUNCTION_ID);
    }

    public RealtimeFieldsPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimeFieldsPacket(byte[] data)
    {
        super(data);
    }

    /**
     * Gives 0 for a missing or non-numeric value; decimals are truncated.
     */
    public int getChangeType()
    {
        return getInt("change_type");
    }

    /**
     * Fractional text falls back to its double value cast to long.
     */
    public long getSellVolume()
    {
        return getLong("sell_volume");
    }

    public String getStockProperty()
    {
        return getString("stock_property");
    }
}
