/*
 * Holds one fund's fields as filled by FundInfoPacket's decoding; getFundCode gives the key under
 * which FundDataManager caches it.
 */
package com.wellebex.armo.sdk.common.packet.fund.model;

import com.wellebex.armo.sdk.common.packet.quote.QuotePacket;

/**
 * 行情报文
 */
public class FundItem extends QuotePacket
{
    public FundItem()
    {
    }

    public FundItem(int type, int functionId)
    {
        super(type, functionId);
    }

    public FundItem(byte[] data)
    {
        super(data);
    }

    public String getFundCode()
    {
        return getString("fund_code");
    }
}
