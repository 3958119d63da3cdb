/*
 * History trend packet, function 772 by default. getDate reads date as a long and getStockType
 * reads stock_type as an int.
 */
package com.wellebex.armo.sdk.common.packet.history;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文 (功能号 772)
 */
public class HistoryTrendPacket extends QuotePacket
{
    public static final int FUNCTION_ID = 772;

    public HistoryTrendPacket()
    {
        super(104, FUNCTION_ID);
    }

    public HistoryTrendPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public HistoryTrendPacket(byte[] data)
    {
        super(data);
    }

    public long getDate()
    {
        return getLong("date");
    }

    public int getStockType()
    {
        return getInt("stock_type");
    }

    public void setDate(long value)
    {
        // Stores the value as its decimal text, so 123 is put as "123".
        put("date", String.valueOf(value));
    }
}
