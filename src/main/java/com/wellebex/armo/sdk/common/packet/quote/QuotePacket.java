/*
 * Base for quote packets over QuoteRequest2. It adds getters for five levels of buy and sell
 * volume, each reading buy_volumeN or sell_volumeN as a long.
 */
package com.wellebex.armo.sdk.common.packet.quote;

import com.wellebex.armo.sdk.common.business.quote.request.QuoteRequest2;

/**
 * 行情报文基类
 */
public class QuotePacket extends QuoteRequest2
{
    public QuotePacket()
    {
        // Function id 0 is what every subclass gets when its no-arg constructor has no explicit
        // super call, as in ResponsePacket or QuoteRecord.
        super(104, 0);
    }

    public QuotePacket(int type, int functionId)
    {
        super(type, functionId);
    }

    public QuotePacket(byte[] data)
    {
        super(data);
    }

    /**
     * Levels run from 1 to 5, with one getter per side and level; no sixth level is read.
     */
    public long getBuyVolume1()
    {
        return getLong("buy_volume1");
    }

    public long getBuyVolume2()
    {
        return getLong("buy_volume2");
    }

    public long getBuyVolume3()
    {
        return getLong("buy_volume3");
    }

    public long getBuyVolume4()
    {
        return getLong("buy_volume4");
    }

    public long getBuyVolume5()
    {
        return getLong("buy_volume5");
    }

    public long getSellVolume1()
    {
        return getLong("sell_volume1");
    }

    public long getSellVolume2()
    {
        return getLong("sell_volume2");
    }

    public long getSellVolume3()
    {
        return getLong("sell_volume3");
    }

    public long getSellVolume4()
    {
        return getLong("sell_volume4");
    }

    public long getSellVolume5()
    {
        return getLong("sell_volume5");
    }
}
