package com.wellebex.armo.sdk.common.packet.history;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * HistoryTrendPacket
 */
public class HistoryTrendPacket extends QuotePacket
{
    public HistoryTrendPacket()
    {
    }

    public HistoryTrendPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public HistoryTrendPacket(byte[] data)
    {
        super(data);
    }

    public String getDate()
    {
        return getString("date");
    }

    public float getPrevClosePrice()
    {
        return getFloat("prev_close_price");
    }

    public int getStockType()
    {
        return getInt("stock_type");
    }

    public void setDate(long value)
    {
        put("date", String.valueOf(value));
    }
}
