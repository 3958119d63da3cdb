/*
 * One stock info row: code_type is read as an int, stock_code as text and valid through
 * getBoolean, on top of QuotePacket's volume getters.
 */
package com.wellebex.armo.sdk.common.packet.quote;

/**
 * 行情报文
 */
public class StockInfoPacket extends QuotePacket
{
    public StockInfoPacket()
    {
    }

    public StockInfoPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public StockInfoPacket(byte[] data)
    {
        super(data);
    }

    public int getCodeType()
    {
        return getInt("code_type");
    }

    public String getStockCode()
    {
        return getString("stock_code");
    }

    public boolean isValid()
    {
        return getBoolean("valid");
    }
}
