/*
 * Quote packet holding one code entry; getCode and getCodeType return the code and code_type
 * fields as strings read by key.
 */
package com.wellebex.armo.sdk.common.data.market;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class MarketCodeListData extends QuotePacket
{
    public MarketCodeListData()
    {
    }

    public MarketCodeListData(int type, int functionId)
    {
        super(type, functionId);
    }

    public MarketCodeListData(byte[] data)
    {
        super(data);
    }

    public String getCode()
    {
        return getString("code");
    }

    public String getCodeType()
    {
        return getString("code_type");
    }
}
