/*
 * Holding row: getCodeType reads code_type as an int and getStockCode reads stock_code as text,
 * using getters inherited through QuotePacket.
 */
package com.wellebex.armo.sdk.common.packet.query;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class HoldingStockPacket extends QuotePacket
{
    public HoldingStockPacket()
    {
    }

    public HoldingStockPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public HoldingStockPacket(byte[] data)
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
}
