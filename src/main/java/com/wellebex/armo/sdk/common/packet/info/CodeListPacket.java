package com.wellebex.armo.sdk.common.packet.info;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * CodeListPacket
 */
public class CodeListPacket extends QuotePacket
{
    public CodeListPacket()
    {
    }

    public CodeListPacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public CodeListPacket(byte[] data)
    {
        super(data);
    }

    public String getCode()
    {
        return getString("code");
    }

    public int getCodeType()
    {
        return getInt("code_type");
    }

    public String getStockName()
    {
        return getString("stock_name");
    }
}
