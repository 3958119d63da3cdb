package com.wellebex.armo.sdk.common.packet.query;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * HoldingStockPacket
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

    public String getStockName()
    {
        return getString("stock_name");
    }
}
