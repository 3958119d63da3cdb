package com.wellebex.armo.sdk.common.packet.quote;

/**
 * RealtimeData
 */
public class RealtimeData extends QuotePacket
{
    public RealtimeData()
    {
    }

    public RealtimeData(int type, int functionId)
    {
        super(type, functionId);
    }

    public RealtimeData(byte[] data)
    {
        super(data);
    }

    public float getEntrustRatio()
    {
        return getFloat("entrust_ratio");
    }

    public float getMaxPrice()
    {
        return getFloat("max_price");
    }

    public float getMinPrice()
    {
        return getFloat("min_price");
    }

    public float getNewPrice()
    {
        return getFloat("new_price");
    }

    public float getOpenPrice()
    {
        return getFloat("open_price");
    }

    public float getQuoteData()
    {
        return getFloat("quote_data");
    }

    public long getTotalAmount()
    {
        return getLong("total_amount");
    }

    public long getTotalVolume()
    {
        return getLong("total_volume");
    }
}
